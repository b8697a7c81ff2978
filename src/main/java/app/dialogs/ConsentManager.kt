/*
 * Process-wide holder of the UMP ConsentInformation, with two callback interfaces that the consent
 * flow uses to report completion or failure.
 */
package app.dialogs

import android.content.Context
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

class ConsentManager(context: Context) {

    // Initialize the ConsentInformation instance
    val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)

    fun interface ConsentFailedListener {
        fun onConsentFailed(message: String?)
    }
    fun interface ConsentCompleteListener {
        fun onConsentComplete()
    }

    companion object {
        @Volatile
        var instance: ConsentManager? = null

        // Function to get the singleton instance
        fun getInstance(context: Context): ConsentManager {
            // Double-checked locking on a volatile field: the second check inside synchronized
            // keeps two threads from creating separate managers.
            return instance ?: synchronized(this) {
                instance ?: ConsentManager(context).also { instance = it }
            }
        }
    }
}
