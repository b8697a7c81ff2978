// Stand-in for AppLovin MAX (applovin-sdk) com.applovin.mediation.nativeAds.MaxNativeAdView: the MAX native ad view.
// c(view) is the SDK-internal layout step an R8-merged runnable of the app posts; with no MAX ad there is nothing to lay out.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {
    public MaxNativeAdView(Context context) {
        super(context);
    }

    public static void c(MaxNativeAdView view) {
    }
}
