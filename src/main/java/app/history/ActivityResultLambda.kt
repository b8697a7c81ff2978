/*
 * Forwards any received Intent to the host's handleResult, always reporting request 1003 with
 * RESULT_OK.
 */
package app.history

import android.app.Activity.RESULT_OK
import android.content.Intent

class ActivityResultLambda(private val host: ScannedBarcodeInfoFragment) : (Intent?) -> Unit {
    override fun invoke(it: Intent?) {
        host.handleResult(1003, RESULT_OK, it)
    }
}
