/*
 * Base activity for the result screen that builds its ActivityComponentManager on first request
 * and returns that manager's component. Its constructor adds a ResultActivityInjectCallback, so
 * injection runs once the context is ready. Default ViewModel factories are routed through
 * ViewModelFactories.getActivityFactory.
 */
package app.listeners;

import androidx.lifecycle.ViewModelProvider;
import app.di.GeneratedComponentOwner;
import app.di.ViewModelFactories;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.BaseActivity;

public abstract class HiltResultActivityBase extends BaseActivity implements GeneratedComponentOwner {
    public volatile app.di.ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Flipped to true by ResultActivityInjectCallback before it injects, which keeps injection to
     * a single run.
     */
    public boolean injected = false;

    public HiltResultActivityBase() {
        addOnContextAvailableListener(new ResultActivityInjectCallback(this));
    }

    @Override
    public final Object generatedComponent() {
        // The null check outside the lock keeps later calls lock-free. The second check inside the
        // lock stops two racing first calls from each creating a manager.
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
