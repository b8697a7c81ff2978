package ads.cache;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import events.EventContext;

import scheduling.ContextInitializer;

import sync.Guard;

import v4.AdEntry;

import work.Operation;

/**
 * The type of holder depends on the entry point. onPaidEvent needs an AdEntry and execute needs a
 * ContextInitializer. Any other type throws ClassCastException.
 */
public final class PaidEventHandler implements OnPaidEventListener, Guard.CriticalSection, Operation {

    public final Object holder;

    public PaidEventHandler(Object holder) {
        this.holder = holder;
    }

    @Override
    public final void onPaidEvent(AdValue value) {
        ((AdEntry) holder).callback.onPaidEvent(value);
    }

    @Override
    public final Object execute() {
        ContextInitializer initializer = (ContextInitializer) holder;
        for (EventContext context : initializer.store.activeContexts()) {
            initializer.scheduler.schedule(context, 1);
        }
        return null;
    }

}
