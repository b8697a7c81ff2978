/*
 * Runs on a timer thread, then, if the host fragment still has a context, posts to the main
 * looper, where LiveData observe must be called, an observer on the host's results that wraps a
 * ProductLoadCallback.
 */
package app.history

import androidx.lifecycle.Observer
import android.os.Handler
import android.os.Looper
import java.util.TimerTask

class CallbackTimerTask(
    private val host: ScannedBarcodeInfoFragment,
    private val callback:  (Boolean) -> Unit,
) : TimerTask() {

    override fun run() {
        if (host.appContext != null) Handler(Looper.getMainLooper()).post {
            host.apiViewModel?.results?.observe(
                host,
                Observer(ProductLoadCallback(host, callback))
            )
        }
    }
}
