/*
 * Receives an error's title and message, and later its dismissal.
 */
package app.qrscan.presenter

interface ErrorListener {
    fun onError(title: String, message: String)
    fun onErrorDismissed()
}
