/*
 * Hands each full-screen event of a cached rewarded ad on to the AdCallback kept on its AdEntry.
 * Reward events travel separately through the lambda passed to show. The callback is fetched at
 * event time, so it is the one show assigned before display.
 */
package ads.cache;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import adqueue.AdEntry;

public final class RewardedCallback extends FullScreenContentCallback {
    public final AdEntry holder;

    public RewardedCallback(AdEntry holder) {
        this.holder = holder;
    }

    @Override public final void onAdClicked() {holder.callback.onAdClicked();}
    @Override public final void onAdShowedFullScreenContent() {holder.callback.onAdShowedFullScreenContent();}
    @Override public final void onAdImpression() {holder.callback.onAdImpression();}
    @Override public final void onAdDismissedFullScreenContent() {holder.callback.onAdDismissedFullScreenContent();}
    @Override public final void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {holder.callback.onAdFailedToShowFullScreenContent(adError);}

}
