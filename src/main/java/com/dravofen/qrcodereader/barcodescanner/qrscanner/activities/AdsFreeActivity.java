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

import g.c.a.a.a.c;

import app.dialogs.PrefsStore;

import j.a.a.a.g_2;

public class AdsFreeActivity extends BaseActivity implements c.c_2 {


    public ImageView cancelButton;
    public TextView freeTrialButton;


    public c billingProcessor;
    public FirebaseAnalytics analytics;
    public boolean closeOnCancel = false;

    public void purchaseRemoveAds(View view) {
        if (this.billingProcessor.k() && this.billingProcessor.l()) {
            this.billingProcessor.o(this, null, "remove_ads", "inapp", null);
            return;
        }

        Toast.makeText(this,
                getString(R.string.service_initialinzation_failed),
                Toast.LENGTH_SHORT).show();

    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(g_2.a(base));
    }

    @Override
    public void e() {
    }

    @Override
    public void n(String productId, g.c.a.a.a.g_2 purchaseDetails) {
        PrefsStore.getInstance(this).putBoolean2("is_premium", true);
    }


    @Override
    public void k() {
    }

    @Override
    public void i(int i, Throwable throwable) {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!this.billingProcessor.j(requestCode, resultCode, data))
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

        this.billingProcessor = new c(this, "YOUR_BILLING_LICENSE_KEY", this);
        this.billingProcessor.g();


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
        c billingProcessor = this.billingProcessor;
        if (billingProcessor != null) {
            billingProcessor.p();
        }
        super.onDestroy();
    }


}
