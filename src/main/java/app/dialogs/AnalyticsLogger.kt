package app.dialogs

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Analytics facade: every screen and action event goes to Firebase Analytics under its name.
 * The Boolean callers pass (isVersionUnchangedAndEnabled) is written to the log line with it.
 */
object AnalyticsLogger {
    private const val TAG = "AnalyticsLogger"

    @JvmStatic
    fun logEvent(context: Context?, event: String, flag: Boolean) {
        Log.d(TAG, "$event $flag")
        if (context == null) return
        FirebaseAnalytics.getInstance(context).logEvent(event, Bundle())
    }

    @JvmStatic
    fun logSimpleEvent(context: Context?, event: String) = logEvent(context, event, false)

    @JvmStatic
    @JvmOverloads
    fun logScreen(context: Context?, screen: String, flag: Boolean = false) = logEvent(context, screen, flag)

    // Logs each of the given steps that is not empty, in order.
    @JvmStatic
    fun logEvent(context: Context?, vararg events: String) = logDetailedEvent(context, *events)

    @JvmStatic
    fun logDetailedEvent(context: Context?, vararg events: String) {
        events.filter { it.isNotEmpty() }.forEach { logEvent(context, it, false) }
    }
}

// Debug log lines of the ad flows.
object Logger {
    @JvmStatic
    fun log(message: String) {
        Log.d("Logger", message)
    }

    @JvmStatic
    fun a(message: String) = log(message)
}

@JvmName("logEventFor")
fun logEvent(context: Context?, event: String, flag: Boolean) = AnalyticsLogger.logEvent(context, event, flag)

fun Context?.logEvent(event: String, flag: Boolean) = AnalyticsLogger.logEvent(this, event, flag)

fun Context?.logEventV2(event: String, flag: Boolean) = AnalyticsLogger.logEvent(this, event, flag)

fun Context?.LoggerInApp(event: String, flag: Boolean) = AnalyticsLogger.logEvent(this, event, flag)
