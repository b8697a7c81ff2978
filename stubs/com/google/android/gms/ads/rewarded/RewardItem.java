// Stand-in for Google Mobile Ads (play-services-ads) com.google.android.gms.ads.rewarded.RewardItem: a reward (never granted by the stand-in).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
