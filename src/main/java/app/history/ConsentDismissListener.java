/*
 * Handles dismissal of a consent form. It clears the application object's isLoaded flag and, when
 * the form reports an error with a message, shows a toast asking the user to check the internet
 * connection.
 */
package app.history;

import android.widget.Toast;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final SettingsFragment fragment;

    public ConsentDismissListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.google.android.ump.ConsentForm.OnConsentFormDismissedListener
    public final void onConsentFormDismissed(FormError formError) {
        AppDelegateX app = (AppDelegateX) fragment.activity.getApplicationContext();
        // Cleared on every dismissal, whether or not an error occurred.
        app.isLoaded = false;
        if (formError != null && formError.getMessage() != null) {
            Toast.makeText(fragment.activity, fragment.getString(R.string.please_check_your_internet), 0).show();
        }
    }
}
