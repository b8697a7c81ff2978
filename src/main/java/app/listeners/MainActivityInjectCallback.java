/*
 * Runs one-time injection for a HiltMainActivityBase once its context becomes available, taking
 * the injector from the activity's generated component.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt;

public final class MainActivityInjectCallback implements OnContextAvailableListener {
    public final HiltMainActivityBase activity;

    @Override
    public final void onContextAvailable(Context context) {
        HiltMainActivityBase hiltMainActivityBase = this.activity;
        // The flag is set before injecting, so a repeated context callback does nothing. A
        // component that is not a MainActivityInjector makes the cast throw ClassCastException.
        if (!hiltMainActivityBase.injected) {
            hiltMainActivityBase.injected = true;
            MainActivityInjector injector = (MainActivityInjector) hiltMainActivityBase.generatedComponent();
            // Only MainActivityKt is expected to extend this base
            MainActivityKt mainActivity = (MainActivityKt) hiltMainActivityBase;
            injector.inject();
        }
    }

    public MainActivityInjectCallback(HiltMainActivityBase hiltMainActivityBase) {
        this.activity = hiltMainActivityBase;
    }
}
