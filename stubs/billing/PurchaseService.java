// Stand-in for the app's Play Billing wrapper (billing.PurchaseService, also met as gb.IapConnector) and the store behind it:
// there is no store here, so nothing is ever bought and the listeners never hear of a purchase, unless a test calls
// setPurchased() itself.
package billing;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseService {
    private static PurchaseService latest;

    public final List<PurchaseServiceListener> listeners = new ArrayList<>();

    public PurchaseService(Context context, List<String> productIds) {
        latest = this;
    }

    public PurchaseService purchaseManager() {
        return this;
    }

    /** For tests only: the store reports a completed purchase of productId to the listeners of the last service made. */
    public static void setPurchased(String productId) {
        if (latest != null) {
            for (PurchaseServiceListener listener : new ArrayList<>(latest.listeners)) {
                listener.onProductPurchased(productId);
            }
        }
    }

    public interface PurchaseServiceListener {
        void onProductPurchased(String productId);
    }
}
