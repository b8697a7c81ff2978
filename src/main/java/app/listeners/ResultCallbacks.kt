/*
 * Serves two roles, depending on the runtime type of target. As an RxJava Consumer, it logs a
 * received Throwable under GenerateResultActivity's generateTitle tag. As an ActiveDialogHolder
 * cancel listener, it stops the pending step tasks of a RatingDialog. Each role casts target on
 * entry, so the object passed must match the role in use or a ClassCastException follows.
 */
package app.listeners

import android.util.Log
import app.dialogs.RatingDialog
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity
import app.dialogs.ActiveDialogHolder
import io.reactivex.functions.Consumer

class ResultCallbacks(val target: Any) : Consumer<Any>, ActiveDialogHolder.OnCancelListener {
    override fun accept(n: Any) {

        val activity = target as GenerateResultActivity
        // Any item that is not a Throwable also fails this cast.
        val e = n as Throwable

        Log.e(activity.generateTitle, "Generate Result: ${e.message}")
    }
    /**
     * Each of the six step tasks is removed from its own matching handler, so any step still
     * queued there is dropped. A step whose task or handler is null is skipped.
     */
    override fun onCancel() {
        val dialog1 = target as RatingDialog

        val stepRunnable1 = dialog1.step1Task
        if (stepRunnable1 != null) {
            val handler = dialog1.handler1
            if (handler != null) {
                handler.removeCallbacks(stepRunnable1)
            }
        }

        val stepRunnable2 = dialog1.step2Task
        if (stepRunnable2 != null) {
            val handler = dialog1.handler2
            if (handler != null) {
                handler.removeCallbacks(stepRunnable2)
            }
        }

        val stepRunnable3 = dialog1.step3Task
        if (stepRunnable3 != null) {
            val handler = dialog1.handler3
            if (handler != null) {
                handler.removeCallbacks(stepRunnable3)
            }
        }

        val stepRunnable4 = dialog1.step4Task
        if (stepRunnable4 != null) {
            val handler = dialog1.handler4
            if (handler != null) {
                handler.removeCallbacks(stepRunnable4)
            }
        }

        val stepRunnable5 = dialog1.step5Task
        if (stepRunnable5 != null) {
            val handler = dialog1.handler5
            if (handler != null) {
                handler.removeCallbacks(stepRunnable5)
            }
        }

        val stepRunnable6 = dialog1.step6Task
        if (stepRunnable6 != null) {
            val handler = dialog1.handler6
            if (handler != null) {
                handler.removeCallbacks(stepRunnable6)
            }
        }
    }
}
