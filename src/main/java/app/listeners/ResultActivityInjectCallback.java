/*
 * Injects a HiltResultActivityBase exactly once when its context becomes available, using the
 * injector obtained from the activity's generated component.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity;

public final class ResultActivityInjectCallback implements OnContextAvailableListener {
    public final HiltResultActivityBase activity;

    @Override
    public final void onContextAvailable(Context context) {
        HiltResultActivityBase hiltResultActivityBase = this.activity;
        // Setting injected before inject() makes later context callbacks return early. The cast to
        // ResultActivityInjector throws ClassCastException if the component does not implement it.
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
