package app.listeners

import android.util.Log
import android.view.View
import app.dialogs.RatingDialog
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import java.util.Objects
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService

/**
 * Each method casts target to the type its interface needs, so target must match the callback
 * actually invoked or a ClassCastException is thrown.
 */
class ResultCallbacks(val target: Any) : jf.a_2, te.d_2.a_2, la.a_2.a_3, Continuation<Any?, Any?>, yd.h_2.b_2 {
    override fun accept(n: Any) {

        val activity = target as GenerateResultActivity
        val e = n as Throwable

        Log.e(activity.TAG, "Generate Result: ${e.message}")
    }
    override fun c(provider: la.b_2) {
        val component = target as o9.c_2
        Objects.requireNonNull(component)
        // Level 3 is Log.DEBUG, so this line is written only when that tag is loggable at debug
        // level.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
        }
        component.b.set(provider.get() as o9.a_2)
    }
    /**
     * Removes every pending step task from its handler so none runs after the rating dialog is
     * cancelled. Null tasks or null handlers are skipped.
     */
    override fun onCancel() {
        val dialog1 = target as RatingDialog
        val i = RatingDialog.initialValue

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
    override fun onImpression(view: View?) {
        com.vungle.ads.b_2.c(target as com.vungle.ads.b_2, view)
    }

    /**
     * Releases one waiter on the latch whenever the task completes, whatever its outcome. Null is
     * the continuation's result.
     */
    override fun then(task: Task<Any?>): Any? {
        val countDownLatch = target as CountDownLatch
        val executor: ExecutorService = r9.s0_2.a
        countDownLatch.countDown()
        return null
    }
}
