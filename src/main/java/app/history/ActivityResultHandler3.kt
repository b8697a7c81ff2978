package app.history

import android.app.Activity
import android.content.Intent
import callbacks.ThemeChangeCallback

internal class ActivityResultHandler3(private val owner: ScannedBarcodeInfoFragment) :
    ThemeChangeCallback {
    /**
     * Arguments arrive untyped. The casts throw if the codes are not Int or the data is not an
     * Intent.
     */
    override operator fun invoke(requestCode: Any, resultCode: Any, data: Any?): Any {
        val requestCodeInt = requestCode as Int
        val resultCodeInt = resultCode as Int
        val intentData = data as Intent?
        if (requestCodeInt == 1122 && resultCodeInt == -1) {
            if (intentData != null) {
                val extras = intentData.extras
                // Extras and "note_value" must be present or !! throws. A missing bookmark reads
                // as 0.
                owner.bookmark = extras!!.getInt("bookmark")
                owner.note = extras.getString("note_value")!!
            }
        } else if (requestCodeInt == 1122 && resultCodeInt == Activity.RESULT_CANCELED) {
            owner.mainActivity?.onBackPressed()
        }
        return kotlin.Unit
    }
}
