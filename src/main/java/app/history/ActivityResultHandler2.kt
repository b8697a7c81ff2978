package app.history

import android.content.Intent
import eg.ThemeChangeCallback
import ng.CoroutineLauncher

class ActivityResultHandler2(private val owner: HistoryBaseFragment) : ThemeChangeCallback {
    override fun invoke(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 1998 is handled. The returned Intent, which may be null, goes to
        // ImportIntentCoroutine on owner.mScope.
        if (requestCode == 1998) {
            CoroutineLauncher.launch(
                owner.mScope,
                null,
                ImportIntentCoroutine(
                    data,
                    owner,
                    null,
                ),
                3
            )
        }
    }
}
