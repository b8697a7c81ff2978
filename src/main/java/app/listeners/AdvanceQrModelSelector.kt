/*
 * Handles a pick in the stylish QR picker. It marks the screen as changed, logs an analytics
 * event, saves the pick in preferences, redraws the QR bitmap with the model's style and the
 * current primary color, and updates the activity's style model.
 */
package app.listeners

import app.dialogs.AnalyticsLogger
import app.dialogs.PrefsStore
import app.qrscan.presenter.QrModelCallback
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.AdvanceQrActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.model.AdvanceQrModel

class AdvanceQrModelSelector(val activity: AdvanceQrActivity)
    : QrModelCallback {
    override fun onQrModel(model: AdvanceQrModel) {
        activity.hasStyleChanges = true
        AnalyticsLogger.logEvent(activity, "stylish_qr_pixels_item_selected", false)
        val type = model.type
        // Only the "Style" and "Edges" types are handled. Any other type still sets
        // hasStyleChanges and logs the event, but saves and redraws nothing.
        if (type == "Style") {
            // The none choice is saved as 0 rather than as its drawable resource id.
            if (model.logo == R.drawable.ic_none_01) {
                val prefsStore = PrefsStore.getInstance(activity)
                prefsStore.putInt2("selected_style_key", 0)
            } else {
                val prefsStore = PrefsStore.getInstance(activity)
                prefsStore.putInt2("selected_style_key", model.logo)
            }
            AdvanceQrActivity.renderQrBitmap(activity, model.style, activity.primaryColor)
            // The style model gets the drawable id itself even for the none choice, unlike the
            // preference, which gets 0.
            activity.styleModel?.pattern = model.logo
        } else if (type == "Edges") {
            if (model.logo == R.drawable.ic_none_01) {
                val prefsStore = PrefsStore.getInstance(activity)
                prefsStore.putInt2("selected_edges_key", 0)
            } else {
                val prefsStore = PrefsStore.getInstance(activity)
                prefsStore.putInt2("selected_edges_key", model.logo)
            }
            AdvanceQrActivity.renderQrBitmap(activity, model.style, activity.primaryColor)
            activity.styleModel?.edges = model.logo
        }
    }
}
