package app.listeners

import android.content.Intent
import app.history.SettingsFragment
import app.qrscan.presenter.PermissionCallback
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.FeedbackActivity

/**
 * Callback of the rating dialog opened from Settings ("Rate us"): the feedback choice opens the
 * feedback screen; the other steps need nothing here.
 */
class RatingDialogCallback(private val fragment: SettingsFragment) : PermissionCallback {
    override fun onPermissionGranted() {
        val context = fragment.context ?: return
        fragment.startActivity(Intent(context, FeedbackActivity::class.java))
    }

    override fun onPermissionDenied() {
    }

    override fun onRationaleShown() {
    }

    override fun onPermissionRequested() {
    }

    override fun onCancel() {
    }
}
