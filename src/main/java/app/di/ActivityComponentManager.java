package app.di;

import android.app.Activity;

import app.history.Reloadable;
import app.listeners.MainActivityInjector;
import app.listeners.ResultActivityInjector;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase;

/**
 * The activity component manager of the Hilt activity bases. There is no annotation processing
 * here, so the component is this plain object, made with the activity; its inject() hands the
 * activity what the screen uses (the result screen: its database).
 */
public final class ActivityComponentManager implements GeneratedComponentOwner, MainActivityInjector, ResultActivityInjector, Reloadable {
    private final Activity activity;

    public ActivityComponentManager(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Object generatedComponent() {
        return this;
    }

    @Override
    public void inject() {
        if (activity instanceof GenerateResultActivity) {
            ((GenerateResultActivity) activity).scanDatabase = ScanDatabase.getInstance(activity);
        }
    }

    @Override
    public void reload() {
        inject();
    }
}
