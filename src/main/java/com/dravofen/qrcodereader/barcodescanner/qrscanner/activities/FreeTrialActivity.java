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

import g.c.a.a.a.c;

import app.dialogs.PrefsStore;

import j.a.a.a.g_2;

public class FreeTrialActivity extends BaseActivity implements c.c_2 {


    public ImageView cancelButton;
    public c billingProcessor;
    public FirebaseAnalytics analytics;
    public RelativeLayout monthlyButton;
    public RelativeLayout sevenDayButton;



    public void purchaseMonthly(View view) {
        if (this.billingProcessor.k() && this.billingProcessor.l()) {
            this.billingProcessor.o(this, null, "is_month_premium", "subs", null);
            return;
        }

        Toast.makeText(this,
                getString(R.string.service_initialinzation_failed),
                Toast.LENGTH_SHORT).show();

    }

    public void purchaseSevenDays(View view) {
        if (this.billingProcessor.k() && this.billingProcessor.l()) {
            this.billingProcessor.o(this, null, "is_seven_days_premium", "subs", null);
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
        setContentView(R.layout.activity_free_trial);

        cancelButton = findViewById(R.id.iv_cancel);
        monthlyButton = findViewById(R.id.rl_one_month);
        sevenDayButton = findViewById(R.id.rl_seven_day_trial);


        this.billingProcessor = new c(this, "YOUR_BILLING_LICENSE_KEY", this);
        this.billingProcessor.g();
        this.analytics = FirebaseAnalytics.getInstance(this);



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
        c billingProcessor = this.billingProcessor;
        if (billingProcessor != null) {
            billingProcessor.p();
        }
        super.onDestroy();
    }


}
