// Stand-in for Google Mobile Ads (play-services-ads) com.google.android.gms.ads.AdValue: the value of a paid event (never sent by the stand-in).
package com.google.android.gms.ads;

public final class AdValue {
    private AdValue() {
    }
}
