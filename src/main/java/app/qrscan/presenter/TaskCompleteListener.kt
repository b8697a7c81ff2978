package app.qrscan.presenter

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.common.Barcode

/**
 * Shared completion listener of the ML Kit barcode scan tasks: only logs that the task ended; the
 * results go through the success and failure listeners.
 */
object TaskCompleteListener : OnCompleteListener<List<Barcode>> {
    val instance: TaskCompleteListener get() = this

    override fun onComplete(task: Task<List<Barcode>>) {
        Log.d("TAG", "barcode scan task complete, successful: ${task.isSuccessful}")
    }
}
