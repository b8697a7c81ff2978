package app.dialogs

import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError

/**
 * Outcome of the consent form (loaded and shown only if required): an error goes to the failed
 * listener, otherwise consent is complete.
 */
class ConsentFormLoadListener(
    private val manager: ConsentManager,
    private val complete: ConsentManager.ConsentCompleteListener,
    private val failed: ConsentManager.ConsentFailedListener
) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(formError: FormError?) {
        if (formError != null) failed.onConsentFailed(formError.message) else complete.onConsentComplete()
    }
}
