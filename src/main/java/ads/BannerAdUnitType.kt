/*
 * Lists the app's banner placements as BannerADUnit values, each naming the string resource that
 * holds its AdMob unit ID.
 */
package ads

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dev.bytes.adsmanager.AdsPriority
import com.dev.bytes.adsmanager.BannerADUnit
import com.google.android.gms.ads.AdSize

/**
 * Banner ad units used by the app.
 */
enum class BannerAdUnitType(
  override var adUnitIDAM: Int,
  override var adUnitIDFB: Int?,
  override var mediaAspectRatio: Int = 2,
  override var adChoicesPlacement: Int = 0,
  override var priority: AdsPriority = AdsPriority.ADMOB,
  override var adSizeAM: AdSize? = AdSize.BANNER,
) : BannerADUnit {

  /**
   * Both entries leave adUnitIDFB null and keep the defaults of ADMOB priority and AdSize.BANNER.
   */
  BANNER_AD(adUnitIDAM = R.string.banner_am, adUnitIDFB = null,),
  RESULT_BANNER_AD(adUnitIDAM = R.string.result_banner_am, adUnitIDFB = null,),

}
