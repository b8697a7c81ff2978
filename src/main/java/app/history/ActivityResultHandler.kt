/*
 * Adapts a three-argument function call into ScannedBarcodeInfoFragment.handleActivityResult,
 * passing the owner fragment first.
 */
package app.history

import android.content.Intent

class ActivityResultHandler(private val owner: ScannedBarcodeInfoFragment) : (Int, Int, Intent?) -> Unit {
    override fun invoke(p1: Int, p2: Int, p3: Intent?) {
        ScannedBarcodeInfoFragment.handleActivityResult(owner, p1, p2, p3)
    }

}
