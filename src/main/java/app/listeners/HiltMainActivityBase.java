/*
 * Base activity that creates its ActivityComponentManager lazily and exposes that manager's
 * component. Its constructor registers a MainActivityInjectCallback, so injection waits until the
 * activity's context is available. It also wraps the default ViewModel factory with
 * ViewModelFactories.getActivityFactory.
 */
package app.listeners;

import androidx.lifecycle.ViewModelProvider;
import app.di.GeneratedComponentOwner;
import app.di.ViewModelFactories;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.BaseActivity;

public abstract class HiltMainActivityBase extends BaseActivity implements GeneratedComponentOwner {
    public volatile app.di.ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Set by MainActivityInjectCallback so injection runs at most once per activity instance.
     */
    public boolean injected = false;

    public HiltMainActivityBase() {
        addOnContextAvailableListener(new MainActivityInjectCallback(this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: with the volatile field and the lock object, concurrent first
        // calls create exactly one manager, and later calls skip the lock entirely.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new app.di.ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
