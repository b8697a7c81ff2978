package app.history;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity;

/**
 * Performs one-time component reload for an activity once scanning finishes.
 */
public final class ScanInfoCallbackListener implements OnContextAvailableListener {
    // Reference to the associated HiltBaseActivity.
    public final HiltBaseActivity hiltActivity;

    // Runs the activity's one-time component setup if it has not run yet.
    @Override
    public final void onContextAvailable(Context context) {
        HiltBaseActivity target = this.hiltActivity;
        // injected is set before the cast and reload, so reload runs at most once. It also never
        // runs if the cast to UpdatedScannedBarcodeInfoActivity throws.
        if (!target.injected) {
            // Mark the activity as injected.
            target.injected = true;
            // Get the generated component for the activity and reload it.
            Reloadable component = (Reloadable) target.generatedComponent();
            UpdatedScannedBarcodeInfoActivity activity = (UpdatedScannedBarcodeInfoActivity) target;
            component.reload();
        }
    }

    // Constructor to create a ScanInfoCallbackListener for a given HiltBaseActivity.
    public ScanInfoCallbackListener(HiltBaseActivity hiltActivity) {
        this.hiltActivity = hiltActivity;
    }
}
