package app.runnable

import android.app.Activity
import android.os.Build
import app.history.AdHostFragment
import com.applovin.mediation.nativeAds.MaxNativeAdView
import java.util.Objects
import app.dialogs.RatingDialog

/**
 * Runs one action chosen by kind. The target is cast to the type that kind expects, so a
 * mismatched pair throws ClassCastException.
 */
class ActionRunnable(val target: Any?, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as Activity
                // A finishing activity is left alone, and nothing is recreated.
                if (!activity.isFinishing) {
                    var recreated = true
                    // From API 28 the platform recreate is used directly. Older versions try the
                    // reflective relaunch first.
                    if (Build.VERSION.SDK_INT >= 28) {
                        activity.recreate()
                    } else if ((!ActivityRecreateHelper.isSupported() || ActivityRecreateHelper.relaunchMethod != null) &&
                        (ActivityRecreateHelper.stopMethod != null || ActivityRecreateHelper.legacyStopMethod != null)
                    ) {
                        try {
                            // If the reflected token or main thread is null, the code falls
                            // through to the plain recreate below.
                            val token = ActivityRecreateHelper.tokenField[activity]
                            if (token != null) {
                                val mainThread = ActivityRecreateHelper.mainThreadField[activity]
                                if (mainThread != null) {
                                    val application = activity.application
                                    val callback = ActivityRecreateHelper.RecreateCallback(activity)
                                    // The callback is registered before the relaunch so it sees
                                    // the new instance. The CleanupRunnable posted afterwards
                                    // removes it.
                                    application.registerActivityLifecycleCallbacks(callback)
                                    val handler = ActivityRecreateHelper.handler
                                    handler.post(ScanTaskRunnable(callback, token))
                                    try {
                                        if (ActivityRecreateHelper.isSupported()) {
                                            ActivityRecreateHelper.relaunchMethod.invoke(
                                                mainThread, token, null, null, 0, false, null, null, false, false
                                            )
                                        } else {
                                            activity.recreate()
                                        }
                                    } catch (e: Throwable) {
                                        // Cleanup is posted on failure too. The rethrown error is
                                        // caught below and ends in a plain recreate.
                                        ActivityRecreateHelper.handler.post(CleanupRunnable(application, callback))
                                        throw e
                                    }
                                    handler.post(CleanupRunnable(application, callback))
                                } else {
                                    recreated = false
                                }
                            } else {
                                recreated = false
                            }
                        } catch (unused: Throwable) {
                            // Any reflective failure sets recreated to false, which leads to the
                            // plain recreate.
                            recreated = false
                        }
                    } else {
                        recreated = false
                    }
                    // Fall back to a plain recreate when the reflective relaunch was not possible
                    if (!recreated) {
                        activity.recreate()
                    }
                }
                return
            }

            1 -> {
                com.applovin.impl.sdk.j_2.n(target as com.applovin.impl.sdk.j_2)
                return
            }

            2 -> {
                com.applovin.impl.sdk.network.b_2.f(target as com.applovin.impl.sdk.network.b_2)
                return
            }

            3 -> {
                MaxNativeAdView.c(target as MaxNativeAdView)
                return
            }

            4 -> {
                val fragment = target as AdHostFragment
                fragment.scanOverlay?.updateScanningRect()
                return
            }

            5 -> {
                val dialog = target as RatingDialog
                dialog.ratingBar?.rating = 1.0f
                return
            }

            6 -> {
                Objects.requireNonNull((target as h9.d_2).a)
                // This branch always ends in an exception.
                throw NullPointerException()
            }

            7 -> {
                wd.m_2.c(target as be.h_2)
                return
            }

            else -> {
                // Every kind outside 0 to 7 takes this branch.
                com.vungle.ads.b_2.b.f(target as com.vungle.ads.b_2)
                return
            }
        }
    }
}
