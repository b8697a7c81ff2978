// Stand-in for Google Mobile Ads (play-services-ads) com.google.ads.mediation.admob.AdMobAdapter: the class AdMob network extras are keyed by.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
