/*
 * Passes the held RemoteConfig to onSuccess whenever the task completes; the task's outcome and
 * result are never examined.
 */
package app.dialogs

import app.config.RemoteConfig
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class RemoteConfigFetchListener(
    val onSuccess: (RemoteConfig) -> Unit,
    val remoteConfig: RemoteConfig
) : OnCompleteListener<Any> {
    override fun onComplete(task: Task<Any>) {
        onSuccess(remoteConfig)
    }
}
