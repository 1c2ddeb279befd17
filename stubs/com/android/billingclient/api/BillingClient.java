// Stand-in for Google Play Billing (not served by any registry here). It reaches no store and
// answers unpaid: setup finishes with OK, the purchase query returns the purchases held (none),
// and a purchase flow ends as canceled without a purchase. Only a test's own call to
// holdPurchaseForTest makes it hold one. Answers come on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BillingClient {
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
    }

    public @interface SkuType {
        String SUBS = "subs";
    }

    private static final List<Purchase> heldPurchases = new ArrayList<>();

    /** Test-only: the store holds this purchase from now on, for every client. */
    public static void holdPurchaseForTest(Purchase purchase) {
        heldPurchases.add(purchase);
    }

    /** Test-only: the store holds no purchase again. */
    public static void clearPurchasesForTest() {
        heldPurchases.clear();
    }

    /**
     * The context is ignored here. The library uses it to bind to the Play Store service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void queryPurchasesAsync(String skuType, PurchasesResponseListener listener);

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract void endConnection();

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        public Builder enablePendingPurchases() {
            pendingPurchases = true;
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null || !pendingPurchases) {
                throw new IllegalArgumentException("A listener and enablePendingPurchases() are required");
            }
            return new LocalClient(listener);
        }
    }

    private static final class LocalClient extends BillingClient {
        private final PurchasesUpdatedListener listener;
        private final Handler main = new Handler(Looper.getMainLooper());
        private boolean connected;

        LocalClient(PurchasesUpdatedListener listener) {
            this.listener = listener;
        }

        private BillingResult result(int code) {
            return new BillingResult(code, "");
        }

        @Override
        public void startConnection(BillingClientStateListener stateListener) {
            // Setup always succeeds on the next main-loop turn, and onBillingServiceDisconnected
            // is never called. The library's result depends on the device's store.
            main.post(() -> {
                connected = true;
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
            });
        }

        @Override
        public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
            main.post(() -> {
                if (!connected) {
                    responseListener.onQueryPurchasesResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), Collections.emptyList());
                } else {
                    responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), new ArrayList<>(heldPurchases));
                }
            });
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
            main.post(() -> {
                if (!connected) {
                    responseListener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), null);
                    return;
                }
                List<SkuDetails> details = new ArrayList<>();
                // Each SkuDetails is made from its id alone, whereas the library's come from the
                // store's listing.
                for (String sku : params.skus) details.add(new SkuDetails(sku));
                responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK), details);
            });
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            if (!connected) return result(BillingResponseCode.SERVICE_DISCONNECTED);
            if (params.skuDetails == null) return result(BillingResponseCode.DEVELOPER_ERROR);
            main.post(() -> {
                List<Purchase> bought = new ArrayList<>();
                for (Purchase p : heldPurchases) {
                    if (p.getSkus().contains(params.skuDetails.getSku())) bought.add(p);
                }
                if (bought.isEmpty()) {
                    listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
                } else {
                    listener.onPurchasesUpdated(result(BillingResponseCode.OK), bought);
                }
            });
            return result(BillingResponseCode.OK);
        }

        @Override
        public void endConnection() {
            connected = false;
        }
    }
}
