/*
 * Screen offering a one-time "remove_ads" purchase through the anjlab BillingProcessor. onCreate
 * logs a "before_iap" analytics event, reads the close flag from the intent, creates and
 * initializes the processor, and wires the cancel and purchase buttons. The purchase flow's result
 * comes back through onActivityResult to the processor, which then calls onProductPurchased to
 * store the premium flag. The processor lives from onCreate until onDestroy releases it.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import app.dialogs.PrefsStore;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class AdsFreeActivity extends BaseActivity implements BillingProcessor.IBillingHandler {


    public ImageView cancelButton;
    public TextView freeTrialButton;


    public BillingProcessor billingProcessor;
    public FirebaseAnalytics analytics;
    /**
     * Comes from the "isIntentClose" extra: when true, cancel only closes this screen; when false,
     * cancel opens FreeTrialActivity first.
     */
    public boolean closeOnCancel = false;
    // Set once billing is started automatically (PurchaseStateCallback).
    public boolean autoPurchase = false;

    /**
     * Re-runs initialize on the processor created in onCreate; calling it earlier fails because
     * the field is still null.
     */
    public void initPurchaseService() {
        this.billingProcessor.initialize();
    }

    /**
     * Takes a View so it can serve as a click listener. If the processor is not ready yet, it
     * shows a toast and starts no purchase.
     */
    public void purchaseRemoveAds(View view) {
        if (this.billingProcessor.isInitialized() && this.billingProcessor.isOneTimePurchaseSupported()) {
            this.billingProcessor.purchase(this, "remove_ads");
            return;
        }

        Toast.makeText(this,
                getString(R.string.service_initialinzation_failed),
                Toast.LENGTH_SHORT).show();

    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public void onBillingInitialized() {
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails purchaseDetails) {
        // Sets "is_premium" for any purchased product, whatever productId holds.
        PrefsStore.getInstance(this).putBoolean2("is_premium", true);
    }


    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int i, Throwable throwable) {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns true when the result belongs to the billing flow; only
        // other results reach super.
        if (!this.billingProcessor.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_free);

        cancelButton = findViewById(R.id.iv_cancel);
        freeTrialButton = findViewById(R.id.tv_start_free_trial);


        this.analytics = FirebaseAnalytics.getInstance(this);

        Bundle b = new Bundle();
        this.analytics.logEvent("before_iap", b);

        // Check Intent
        Intent intent = getIntent();
        if (intent != null) {
            closeOnCancel = intent.getBooleanExtra("isIntentClose", false);
        }

        this.billingProcessor = new BillingProcessor(this, "YOUR_BILLING_LICENSE_KEY", this);
        // onBillingInitialized does nothing, so readiness is checked only when the buy button is
        // tapped.
        this.billingProcessor.initialize();


        // Both branches finish this screen; without the close flag, the free-trial screen is
        // started before finishing.
        cancelButton.setOnClickListener(v -> {
            if (closeOnCancel) {
                finish();
            } else {
                startActivity(new Intent(AdsFreeActivity.this, FreeTrialActivity.class));
                finish();
            }
        });

        freeTrialButton.setOnClickListener(this::purchaseRemoveAds);


    }


    @Override
    public void onDestroy() {
        BillingProcessor billingProcessor = this.billingProcessor;
        // The null check covers an onCreate that ended before the processor was assigned.
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        super.onDestroy();
    }


}
