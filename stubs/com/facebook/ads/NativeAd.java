// Stand-in for Facebook Audience Network (audience-network-sdk) com.facebook.ads.NativeAd: a native ad's assets (none is ever loaded by the stand-in).
package com.facebook.ads;

import android.view.View;

public abstract class NativeAd {
    public abstract String getAdHeadline();

    public abstract String getAdBodyText();

    public abstract String getAdCallToAction();

    public abstract void registerViewForInteraction(View view, MediaView mediaView);
}
