/*
 * Applies the editor's result to the owning fragment. On success it copies the bookmark and note
 * extras into the owner, and on cancel it sends the host activity back.
 */
package app.history

import android.app.Activity
import android.content.Intent

internal class ActivityResultHandler3(private val owner: ScannedBarcodeInfoFragment) :
    (Int, Int, Intent?) -> Unit {
    /**
     * Handles the note/bookmark editor's result (request 1122).
     */
    override operator fun invoke(requestCode: Int, resultCode: Int, data: Intent?) {
        val requestCodeInt = requestCode
        val resultCodeInt = resultCode
        val intentData = data
        // -1 is the platform's RESULT_OK value. A null intent leaves bookmark and note unchanged.
        if (requestCodeInt == 1122 && resultCodeInt == -1) {
            if (intentData != null) {
                val extras = intentData.extras
                owner.bookmark = extras!!.getInt("bookmark")
                owner.note = extras.getString("note_value")!!
            }
        } else if (requestCodeInt == 1122 && resultCodeInt == Activity.RESULT_CANCELED) {
            owner.mainActivity?.onBackPressed()
        }
    }
}
