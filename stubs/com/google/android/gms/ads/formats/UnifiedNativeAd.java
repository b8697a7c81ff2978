// Stand-in for Google Mobile Ads (play-services-ads, before 20.0) com.google.android.gms.ads.formats.UnifiedNativeAd: a legacy native ad (never loaded by the stand-in).
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();
}
