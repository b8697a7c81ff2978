/*
 * Reacts to a successful consent-info update by showing the consent form when needed. The
 * constructor takes untyped values that are cast on use to Activity, ConsentManager and
 * ConsentCompleteListener, so wrong types fail only when an update succeeds. Premium users skip
 * the form, and no callback is called for them.
 */
package app.dialogs

import android.app.Activity
import android.util.Log
import ads.isPremium
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import java.util.Objects

class ConsentUpdateListener(
    private val owner: Any, private val state: Any, private val callback: Any
) : ConsentInformation.OnConsentInfoUpdateSuccessListener {

    /**
     * The consent-failed listener: a fixed one that only logs (it is not passed in).
     */
    private val key: Any = ConsentManager.ConsentFailedListener { Log.e("TAG", "consent failed: $it") }

    override fun onConsentInfoUpdateSuccess() {
        val activity = owner as Activity
        val failedListener = key as ConsentManager.ConsentFailedListener
        val manager = state as ConsentManager
        val completeListener = callback as ConsentManager.ConsentCompleteListener
        if (!activity.isPremium()) {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, ConsentFormLoadListener(manager, completeListener, failedListener))
        } else {
            Objects.requireNonNull(failedListener)
        }
    }
}
