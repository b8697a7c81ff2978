/*
 * Declares a suspend-based measurement API and a platform implementation backed by Android's
 * MeasurementManager. Each implemented call suspends in suspendCancellableCoroutine and passes the
 * manager a direct executor plus an OutcomeReceiver built from the continuation. The coroutine
 * then resumes with the result, or throws the error the receiver gets.
 */
package measurement

import android.adservices.measurement.MeasurementManager
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import androidx.core.os.asOutcomeReceiver
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class MeasurementService {

    abstract suspend fun deleteRegistrations(request: DeletionRequest)

    abstract suspend fun getMeasurementApiStatus(): Int

    abstract suspend fun registerSource(uri: Uri, inputEvent: InputEvent?)

    abstract suspend fun registerTrigger(trigger: Uri)

    abstract suspend fun registerWebSource(
        request: WebSourceRegistrationRequest
    )

    abstract suspend fun registerWebTrigger(
        request: WebTriggerRegistrationRequest
    )


    /**
     * NewApi is suppressed and no SDK level is checked here, so construction needs a device that
     * provides MeasurementManager.
     */
    @SuppressLint("NewApi", "ClassVerificationFailure")
    class PlatformMeasurementService(context: Context) : MeasurementService() {

        // Fetched once at construction and shared by every call.
        val manager: MeasurementManager = context.getSystemService(MeasurementManager::class.java)

        // Not supported in this build: always fails with a NullPointerException
        override suspend fun deleteRegistrations(request: DeletionRequest) = suspendCancellableCoroutine<Unit> {
            android.adservices.measurement.DeletionRequest.Builder()
            throw NullPointerException()
        }

        // { it.run() } runs the callback on whichever thread the manager calls it from.
        override suspend fun getMeasurementApiStatus() = suspendCancellableCoroutine<Int> { cont ->
            manager.getMeasurementApiStatus({ it.run() }, cont.asOutcomeReceiver())
        }

  
        override suspend fun registerSource(uri: Uri, inputEvent: InputEvent?) {
            // The result value is dropped; registerSource returns after onResult or throws on
            // onError.
            suspendCancellableCoroutine<Any> { cont ->
                manager.registerSource(uri, inputEvent, { it.run() }, cont.asOutcomeReceiver())
            }
        }
        override suspend fun registerTrigger(trigger: Uri) {
            // Follows the same pattern as registerSource, without an input event.
            suspendCancellableCoroutine<Any> { cont ->
                manager.registerTrigger(trigger, { it.run() }, cont.asOutcomeReceiver())
            }
        }

        // Not supported in this build: always fails with a NullPointerException
        override suspend fun registerWebSource(
            request: WebSourceRegistrationRequest
        ) = 
            suspendCancellableCoroutine<Unit> {
            throw NullPointerException()
        }

        // Not supported in this build: always fails with a NullPointerException
        override suspend fun registerWebTrigger(
            request: WebTriggerRegistrationRequest
        ) = 
            suspendCancellableCoroutine<Unit> {
            throw NullPointerException()
        }
    }
}
