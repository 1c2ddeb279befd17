/*
 * onCreate shows the stored ad-free state and builds a BillingClient whose purchase listener is
 * onPurchasesUpdated. It enables the subscribe button only once the connection reports OK. A click
 * runs startPurchase, which queries the subscription's details and launches the billing flow. The
 * outcome arrives in onPurchasesUpdated, the only place here that writes the subscribed flag, and
 * the connection opened in onCreate is ended in onDestroy.
 */
package com.dallenia.app.facebook.desk.mybilling;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.dallenia.app.facebook.desk.R;

import java.util.Collections;
import java.util.List;

import preferences.AdPolicy;

/**
 * Sells the "abonnement3" subscription that removes the ads. A purchase that comes back
 * PURCHASED for it is stored with setSubscribed(true); anything else leaves the ads on.
 */
public class SellingActivity extends AppCompatActivity {
    /**
     * Used both for the details query and for matching returned purchases.
     */
    public static final String SUBSCRIPTION = "abonnement3";

    private BillingClient billingClient;
    private AdPolicy prefs;
    private TextView statusText;

    /**
     * Static, so other classes can get these labels from any Context without this activity
     * running.
     */
    public static String getPackOneLabel(Context context) {
        return context.getString(R.string.pack_one);
    }

    public static String getSubscriptionLabel(Context context) {
        return context.getString(R.string.subscription);
    }

    public static String getSubscriptionMonthlyLabel(Context context) {
        return context.getString(R.string.subscription_monthly);
    }

    public static String getValueLabel(Context context) {
        return context.getString(R.string.value);
    }

    public static String getPackTwoLabel(Context context) {
        return context.getString(R.string.pack_two);
    }

    public static String getPackThreeLabel(Context context) {
        return context.getString(R.string.pack_three);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selling);
        prefs = new AdPolicy(this);
        statusText = findViewById(R.id.tv_selling_status);
        Button subscribeButton = findViewById(R.id.btn_subscribe);
        // Shows the stored state at once; a purchase made on this screen replaces the text later.
        statusText.setText(prefs.isAdFree() ? R.string.subscribed : R.string.to_get_rid_of_ads);

        // Pending purchases are allowed, but they reach onPurchasesUpdated in a state other than
        // PURCHASED and so don't set the flag.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this::onPurchasesUpdated)
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only an OK setup enables purchasing; any error code leaves the button off.
                subscribeButton.setEnabled(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK);
            }

            @Override
            public void onBillingServiceDisconnected() {
                // No reconnect is attempted, so after a disconnect the button stays off until the
                // activity is created again.
                subscribeButton.setEnabled(false);
            }
        });
        subscribeButton.setOnClickListener(v -> startPurchase());
    }

    private void startPurchase() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(SUBSCRIPTION))
                .setType(BillingClient.SkuType.SUBS)
                .build();
        billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            // A failed query, a null list or an empty list (e.g. an id the store doesn't know)
            // ends here with the not-completed text, and no flow is launched.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK
                    || skuDetailsList == null || skuDetailsList.isEmpty()) {
                statusText.setText(R.string.purchase_not_completed);
                return;
            }
            // Only one id was queried, so the first entry is that subscription.
            SkuDetails skuDetails = skuDetailsList.get(0);
            billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
        });
    }

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Any code other than OK, a cancelled flow among them, and a null list fall through to the
        // not-completed text.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // The first purchase that holds SUBSCRIPTION and is PURCHASED stores the flag and
                // returns; purchases of other products are passed over.
                if (purchase.getSkus().contains(SUBSCRIPTION)
                        && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    prefs.setSubscribed(true);
                    statusText.setText(R.string.subscribed);
                    return;
                }
            }
        }
        statusText.setText(R.string.purchase_not_completed);
    }

    @Override
    protected void onDestroy() {
        // Ends the connection opened in onCreate, where billingClient is always assigned.
        billingClient.endConnection();
        super.onDestroy();
    }
}
