// Stand-in for Google Mobile Ads (play-services-ads) com.google.android.gms.ads.AdActivity: the screen full-screen ads show in (never started by the stand-in).
package com.google.android.gms.ads;

import android.app.Activity;

public final class AdActivity extends Activity {
}
