package app.di;

import android.app.Activity;

import androidx.lifecycle.ViewModelProvider;

/**
 * The role of Hilt's DefaultViewModelFactories. No view model here is built by injection, so the
 * activity's default factory is handed back as it is.
 */
public final class ViewModelFactories {
    private ViewModelFactories() {
    }

    public static ViewModelProvider.Factory getActivityFactory(Activity activity, ViewModelProvider.Factory delegateFactory) {
        return delegateFactory;
    }
}
