/*
 * Single callback type for full-screen, paid and reward events, stored on an AdEntry by show.
 */
package ads.cache;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public abstract class AdCallback extends FullScreenContentCallback implements OnPaidEventListener, OnUserEarnedRewardListener {}
