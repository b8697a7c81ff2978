/*
 * Lazily creates one ActivityComponentManager per activity and returns its generated component. It
 * also supplies a default ViewModel factory that ViewModelFactories builds from the superclass
 * factory.
 */
package app.history;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.BaseActivity;

import app.di.GeneratedComponentOwner;

import app.di.ViewModelFactories;

public abstract class HiltBaseActivity extends BaseActivity implements GeneratedComponentOwner {
    public volatile app.di.ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public HiltBaseActivity() {
        // Registers a ScanInfoCallbackListener holding this activity, which runs once a context
        // becomes available.
        addOnContextAvailableListener(new ScanInfoCallbackListener(this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field plus a second null check under componentLock
        // give concurrent callers a single manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new app.di.ActivityComponentManager(
                            this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
