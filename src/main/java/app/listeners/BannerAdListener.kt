/*
 * Places a banner ad into the transparent activity's banner container once it has loaded,
 * replacing anything already there, and then makes the container visible.
 */
package app.listeners

import android.view.View
import android.view.ViewGroup
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.TransparentActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView

class BannerAdListener(private val mContext: TransparentActivity, private val adView: AdView) : AdListener() {
    override fun onAdLoaded() {
        super.onAdLoaded()
        val params =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        mContext.adBannerLayout?.removeAllViews()
        // A view can have only one parent, so the banner is detached from any earlier container
        // before being added here; otherwise addView would throw IllegalStateException.
        val adViewParent = adView.parent
        if (adViewParent != null) {
            (adViewParent as? ViewGroup)?.removeView(adView)
        }
        mContext.adBannerLayout?.addView(adView, params)
        mContext.adBannerLayout?.visibility = View.VISIBLE
    }

}
