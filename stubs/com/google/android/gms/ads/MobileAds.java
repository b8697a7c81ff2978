// Stand-in for Google Mobile Ads (play-services-ads) com.google.android.gms.ads.MobileAds: SDK start-up, reported done on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MobileAds {
    /** For tests only: the ad unit id of every ad load the app asked for, in order (no load is ever filled). */
    public static final List<String> requestedAdUnits = Collections.synchronizedList(new ArrayList<>());

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }
}
