package ads

import android.view.View
import android.widget.FrameLayout
import app.dialogs.Logger
import com.dev.bytes.adsmanager.ADUnitType
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * Failure side of loadNativeAd: the container is hidden and onFailed receives the error.
 */
class NativeAdListener(
  private val type: ADUnitType,
  private val onFailed: ((Any?) -> Unit)?,
  private val layout: FrameLayout?
) : AdListener() {

  override fun onAdFailedToLoad(error: LoadAdError) {
    Logger.log("native AM Ad failed to load for $type: ${error.message}")
    layout?.visibility = View.GONE
    (onFailed)?.invoke(error)
  }
}
