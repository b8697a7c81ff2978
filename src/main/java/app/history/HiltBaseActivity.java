package app.history;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.BaseActivity;

import components.GeneratedComponentOwner;

import viewmodels.ViewModelFactories;

public abstract class HiltBaseActivity extends BaseActivity implements GeneratedComponentOwner {
    /**
     * Volatile so that a manager published inside the lock is fully visible to threads reading it
     * outside the lock.
     */
    public volatile dagger.hilt.android.internal.managers.a_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public HiltBaseActivity() {
        u(new ScanInfoCallbackListener(this));
    }

    /**
     * Double-checked locking creates the component manager at most once, even under concurrent
     * first calls.
     */
    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.a_2(
                            this);
                }
            }
        }
        return componentManager.l();
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
