/*
 * Exposes measurement operations as asynchronous a_2 results. The companion's create checks the
 * platform level and a version number, and only then builds the single concrete subclass around a
 * d_2 manager; otherwise callers get null. Every method of that subclass follows one pattern: it
 * passes a lambda calling one manager method to e_2.a together with g0_2.a(t0_2.b), then passes
 * that result through m_2.b to get the returned a_2. The held manager is the only state the calls
 * share.
 */
package app.measurement

import ac.m_2
import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.InputEvent
import ng.e_2
import ng.g0_2
import ng.t0_2
import y8.a_2
import measurement.d_2

/**
 * Only these two methods are reachable through the base type; the trigger, web and delete calls
 * exist only on Api33Ext5JavaImpl, so callers must hold that type to use them.
 */
abstract class MeasurementFutures {
    abstract fun getMeasurementApiStatusAsync(): a_2<Int>

    abstract fun registerSourceAsync(attributionSource: Uri, inputEvent: InputEvent?): a_2<Unit>

    companion object {
        @JvmStatic
        fun create(context: Context): MeasurementFutures? {
            val sdkInt = Build.VERSION.SDK_INT
            Log.d(
                "MeasurementManager",
                "AdServicesInfo.version=" + (if (sdkInt >= 30) v1.a_2.a.a() else 0)
            )
            // The version is queried only from SDK level 30 up and counts as 0 below it. For
            // example, SDK 29 gives 0, which fails the check below, so create returns null.
            val adServicesVersion = if (sdkInt >= 30) v1.a_2.a.a() else 0
            // The measurement API needs AdServices extension version 5 or later
            val manager = if (adServicesVersion >= 5) {
                d_2.a_2(context)
            } else null
            // Here manager is null whenever the version check fails, and create then returns null,
            // so every caller must handle a missing implementation.
            return if (manager != null) {
                Api33Ext5JavaImpl(manager)
            } else {
                null
            }
        }
    }

    /**
     * Every method reads only this field, so the instance keeps no per-call state.
     */
    class Api33Ext5JavaImpl(@JvmField val mMeasurementManager: d_2) :
        MeasurementFutures() {

        override fun getMeasurementApiStatusAsync(): a_2<Int> {
            val getApiStatus = e_2.a(
                g0_2.a(t0_2.b)
            ) {
                mMeasurementManager.b()
            }
            return m_2.b(getApiStatus)
        }

        /**
         * inputEvent may be null and is handed unchanged to mMeasurementManager.c.
         */
        override fun registerSourceAsync(
            attributionSource: Uri,
            inputEvent: InputEvent?
        ): a_2<Unit> {
            val registration = e_2.a(
                g0_2.a(t0_2.b)
            ) {
                mMeasurementManager.c(attributionSource, inputEvent)
            }
            return m_2.b(registration)
        }

        /**
         * Same pattern as registerSourceAsync, but it passes only the trigger Uri to manager
         * method d.
         */
        fun registerTriggerAsync(trigger: Uri): a_2<Unit> {
            val registration = e_2.a(
                g0_2.a(t0_2.b)
            ) {
                mMeasurementManager.d(trigger)
            }
            return m_2.b(registration)
        }

        fun registerWebSourceAsync(request: z1.e_2): a_2<Unit> {
            val registration = e_2.a(
                g0_2.a(t0_2.b)
            ) {
                mMeasurementManager.e(request)
            }
            return m_2.b(registration)
        }

        fun registerWebTriggerAsync(request: z1.f_2): a_2<Unit> {
            val registration = e_2.a(
                g0_2.a(t0_2.b)
            ) {
                mMeasurementManager.f(request)
            }
            return m_2.b(registration)
        }

        /**
         * The deletion request goes to manager method a, using the same wrapping as the register
         * calls.
         */
        fun deleteRegistrationsAsync(deletionRequest: z1.a_2): a_2<Unit> {
            val registration = e_2.a(
                g0_2.a(t0_2.b)
            ) {
                mMeasurementManager.a(deletionRequest)
            }
            return m_2.b(registration)
        }
    }
}
