/*
 * Job completion handler that logs a timestamp and ignores the throwable.
 */
package app.qrscan.presenter

import android.util.Log

fun CompletionLogger(throwable: Throwable?) {
    Log.e("TAG", "onGallerySelect invokeOnCompletion : " + System.currentTimeMillis())
}
