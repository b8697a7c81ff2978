package app.dialogs

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.TaskCompletionSource

/**
 * Role 0 reports the failure to a callback as a null result;
 * any other role fails the wrapped [TaskCompletionSource].
 */
class TaskFailureListener(val target: Any, val role: Int) : OnFailureListener {
    @Suppress("UNCHECKED_CAST")
    public override fun onFailure(e: Exception) {
        // The role decides the cast; a target of the wrong type for its role throws
        // ClassCastException here.
        when (role) {
            0 -> (target as (Any?) -> Unit).invoke(null)
            else -> (target as TaskCompletionSource<*>).setException(e)
        }
    }
}
