/*
 * Runs from the container's post queue to show a loaded native ad: it empties the container, fills
 * the NativeAdView from the ad, adds it, makes the container visible and logs a native impression
 * event.
 */
package ads

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import app.dialogs.AnalyticsLogger
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

class NativeAdPostRunnable(
  private val container: FrameLayout,
  private val nativeAd: NativeAd,
  private val adLayout: NativeAdView,
  private val context: Context
) : Runnable {

  override fun run() {
    container.removeAllViews()
    populateNativeAdView(nativeAd, adLayout)
    container.addView(adLayout)
    container.visibility = View.VISIBLE
    AnalyticsLogger.logEvent(context, "ad_impr_native_AM", false)
  }
}
