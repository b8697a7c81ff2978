package app.listeners;

import app.callbacks.ScanCallback;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity;

/**
 * Injects the result activity's dependencies once context is available.
 */
public final class ResultActivityInjectCallback implements ScanCallback {
    public final HiltResultActivityBase activity;

    @Override
    public final void onContextAvailable() {
        HiltResultActivityBase hiltResultActivityBase = this.activity;
        // The flag is set before injecting, so repeated calls do nothing. Any other subclass makes
        // the cast below throw ClassCastException.
        if (!hiltResultActivityBase.injected) {
            hiltResultActivityBase.injected = true;
            ResultActivityInjector injector = (ResultActivityInjector) hiltResultActivityBase.generatedComponent();
            // Only GenerateResultActivity is expected to extend this base
            GenerateResultActivity generateResultActivity = (GenerateResultActivity) hiltResultActivityBase;
            injector.inject();
        }
    }

    public ResultActivityInjectCallback(HiltResultActivityBase hiltResultActivityBase) {
        this.activity = hiltResultActivityBase;
    }
}
