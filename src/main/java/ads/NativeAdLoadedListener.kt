/*
 * When a native ad loads, inflates layoutId and, if both that view and the container exist, posts
 * a NativeAdPostRunnable to show the ad. onLoaded gets the ad either way.
 */
package ads

import android.content.Context
import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAd

class NativeAdLoadedListener(
  private val layoutId: Int?,
  private val onLoaded: ((NativeAd) -> Unit)?,
  private val context: Context,
  private val container: FrameLayout?
) : NativeAd.OnNativeAdLoadedListener {

  override fun onNativeAdLoaded(ad: NativeAd) {
    layoutId?.let {
      val adView = inflateNativeAdView(context, it)
      if (adView != null && container != null) {
        container.post(NativeAdPostRunnable(container, ad, adView, context))
      }
    }
    (onLoaded)?.invoke(ad)
  }
}
