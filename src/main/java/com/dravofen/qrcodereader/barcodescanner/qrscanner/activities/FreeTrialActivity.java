/*
 * Screen offering two subscriptions, "is_month_premium" and "is_seven_days_premium", through
 * BillingProcessor. It opens when the ads-free screen is cancelled without the close flag.
 * onCreate creates and initializes the processor, gets analytics and wires three controls. Billing
 * results pass through onActivityResult to the processor, and any completed purchase sets the
 * premium flag in onProductPurchased. Cancelling logs "after_first_iap" and moves on to
 * SplashActivity, and onDestroy releases the processor.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import app.dialogs.PrefsStore;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class FreeTrialActivity extends BaseActivity implements BillingProcessor.IBillingHandler {


    public ImageView cancelButton;
    public BillingProcessor billingProcessor;
    public FirebaseAnalytics analytics;
    public RelativeLayout monthlyButton;
    public RelativeLayout sevenDayButton;



    /**
     * Starts the monthly subscription only when the processor reports it is initialized and the
     * support check passes; otherwise it shows the failure toast.
     */
    public void purchaseMonthly(View view) {
        if (this.billingProcessor.isInitialized() && this.billingProcessor.isOneTimePurchaseSupported()) {
            this.billingProcessor.subscribe(this, "is_month_premium");
            return;
        }

        Toast.makeText(this,
                getString(R.string.service_initialinzation_failed),
                Toast.LENGTH_SHORT).show();

    }

    /**
     * Same guard and fallback as purchaseMonthly, but subscribes to the seven-day product.
     */
    public void purchaseSevenDays(View view) {
        if (this.billingProcessor.isInitialized() && this.billingProcessor.isOneTimePurchaseSupported()) {
            this.billingProcessor.subscribe(this, "is_seven_days_premium");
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
        // Both subscriptions set the same "is_premium" flag, since productId is not read.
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
        // Results not claimed by the billing flow fall through to the default handling.
        if (!this.billingProcessor.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_trial);

        cancelButton = findViewById(R.id.iv_cancel);
        monthlyButton = findViewById(R.id.rl_one_month);
        sevenDayButton = findViewById(R.id.rl_seven_day_trial);


        this.billingProcessor = new BillingProcessor(this, "YOUR_BILLING_LICENSE_KEY", this);
        this.billingProcessor.initialize();
        // Analytics is assigned before any click can reach the cancel listener that uses it.
        this.analytics = FirebaseAnalytics.getInstance(this);



        // Logs the event first, then starts the splash screen and finishes, so going back does not
        // return here.
        cancelButton.setOnClickListener(v -> {

            Bundle b = new Bundle();
            this.analytics.logEvent("after_first_iap", b);

            startActivity(new Intent(FreeTrialActivity.this, SplashActivity.class));
            finish();
        });

        monthlyButton.setOnClickListener(this::purchaseMonthly);
        sevenDayButton.setOnClickListener(this::purchaseSevenDays);



    }

    @Override
    public void onDestroy() {
        BillingProcessor billingProcessor = this.billingProcessor;
        // Released only if onCreate got far enough to create the processor.
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        super.onDestroy();
    }


}
