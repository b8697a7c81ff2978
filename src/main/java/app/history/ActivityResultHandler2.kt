/*
 * Launches an ImportIntentCoroutine on owner.mScope for results with request code 1998, passing
 * the result Intent and owner; resultCode and other request codes are ignored.
 */
package app.history

import android.content.Intent
import kotlinx.coroutines.launch

class ActivityResultHandler2(private val owner: HistoryBaseFragment) : (Int, Int, Intent?) -> Unit {
    override fun invoke(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1998) {
            owner.mScope.launch(
                block = ImportIntentCoroutine(
                    data,
                    owner,
                )
            )
        }
    }
}
