// Stand-in for Facebook Audience Network (audience-network-sdk) com.facebook.ads.AudienceNetworkAds: start-up; the app never runs in the SDK's ad process.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }

    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}
