// Stand-in for Google Mobile Ads (play-services-ads) com.google.android.gms.ads.LoadAdError: the error every stand-in load ends in (no fill).
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
