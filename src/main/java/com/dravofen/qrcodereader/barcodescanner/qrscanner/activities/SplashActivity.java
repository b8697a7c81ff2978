/*
 * Shows a splash screen whose progress bar and seconds counter are driven by a CountDownTimer,
 * then starts MainActivityKt and finishes itself. The timer runs 8 s with 8 steps when a network
 * is present, otherwise 3 s with 3 steps. On creation it also writes launch flags to PrefsStore,
 * initializes ads, Firebase Remote Config and Analytics, and requests a native ad whose load
 * callback reveals the counter. Navigation comes from the timer's onFinish, a tap on the progress
 * bar, or onResume when timerFinished is set. The retry handler either queues a download on the
 * shared TaskManager or, offline, starts a short SplashRetryTimer. onDestroy cancels both timers.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import app.dialogs.PrefsStore;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.utils.TaskManager;
import com.dev.bytes.adsmanager.ADUnitPlacements;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import ads.NativeAdsKt;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

/**
 * Entry screen that counts down, then opens the main screen (MainActivityKt). The retry button starts a download
 * when online, or a short retry timer when offline.
 */
public class SplashActivity extends BaseActivity {

    public TextView counterText;
    public ProgressBar progressBar;
    public Button tryButton;
    public TextView downloadingText;
    public ImageView splashIcon;
    public FrameLayout adPlaceholder;
    /**
     * Kept as a field so onDestroy can cancel it; otherwise onFinish could still start the main
     * screen after the activity is gone.
     */
    public CountDownTimer splashTimer; // Field-level variable for the timer
    /**
     * Set in onFinish and read in onResume, so a resume after the countdown ended opens the main
     * screen again.
     */
    public boolean timerFinished = false;
    /**
     * Offline retry timer from onRetryClick, also cancelled in onDestroy.
     */
    public CountDownTimer newTimer;
    public NativeAdLayout nativeAdContainer;
    public ConstraintLayout adsContainer;
    // Firebase Remote Config instance

    public FirebaseRemoteConfig remoteConfig;
    public FirebaseAnalytics firebaseAnalytics;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        progressBar = findViewById(R.id.progressBar2);
        progressBar.getProgressDrawable().setColorFilter(
                Color.parseColor("#FF7604"), PorterDuff.Mode.SRC_IN);
        splashIcon = findViewById(R.id.splash_icon);
        downloadingText = findViewById(R.id.downloadingTxt);
        tryButton = findViewById(R.id.try_btn);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        nativeAdContainer = findViewById(R.id.native_ad_container);
        adsContainer = findViewById(R.id.ads_container);
        counterText = findViewById(R.id.counter_text);
        splashIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The stored flag is read before it is written as true, so the check further down sees the
        // value left by earlier launches.
        boolean wasMainSplash = PrefsStore.getInstance(SplashActivity.this)
                .preferences.getBoolean("IS_MAIN_SPLASH", false);
        PrefsStore.getInstance(SplashActivity.this).putBoolean("IS_MAIN_SPLASH", true);
        MobileAds.initialize(SplashActivity.this, status -> { });
        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(1)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(R.xml.firebase_config);
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                boolean updated = task.getResult();
            }
        });

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        firebaseAnalytics.logEvent("splash_screen", bundle);
        // The fetch above completes asynchronously, so this read sees the XML defaults or values
        // activated on an earlier launch. The extra event is logged only when the flag is on and
        // no earlier launch stored IS_MAIN_SPLASH.
        if (remoteConfig.getBoolean("is_premium_activities_show")) {
            if (!wasMainSplash) {
                firebaseAnalytics = FirebaseAnalytics.getInstance(SplashActivity.this);
                Bundle bundle1 = new Bundle();
                firebaseAnalytics.logEvent("after_second_iap", bundle1);
            }
        }
        FirebaseApp app = FirebaseApp.getInstance();
        FirebaseOptions options = app.getOptions();
        Log.i("TAG", "Bucket = "+options.getStorageBucket());
        // Both values are reset on every splash start, so the ad counter begins at zero each
        // session.
        PrefsStore.getInstance(SplashActivity.this).putBoolean("dialogCancel", false);
        PrefsStore.getInstance(this).putInt("ads_count", 0);
        tryButton.setOnClickListener(this::onRetryClick);

        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMainScreen();
                finish();
            }
        });
        if (progressBar != null) {

            progressBar.setMax(8);
        }
        downloadingText.setText(getString(R.string.loading));

        // A one-element array gives the anonymous timer a mutable counter. Starting at 1 makes the
        // first tick fill 1 of the 8 (or 3) steps.
        final int[] progressCounter = {1};
        boolean networkAvailable = isNetworkAvailable(SplashActivity.this);
        // Duration and progress maximum match at one step per 1000 ms tick: online, 8000 ms with
        // max 8; offline, 3000 ms with max 3.
        long timerDuration = networkAvailable ? 8000 : 3000;
        if (!networkAvailable) {
            if (progressBar != null) {
                progressBar.setMax(3);
            }
        }

        // Initialize the timer field
        splashTimer = new CountDownTimer(timerDuration, 1000) {
            public void onTick(long millisUntilFinished) {
                progressBar.setProgress(progressCounter[0]++);
                // Whole seconds left, truncated; for example 4500 ms remaining shows "4" before
                // the skip label.
                counterText.setText(millisUntilFinished / 1000 + " " + getString(R.string.skip));

            }

            // The activity is finished here, so back from the main screen does not return to it.
            public void onFinish() {
                timerFinished = true;
                counterText.setText("0 " + getString(R.string.skip));
                openMainScreen();
                finish();
            }
        }.start();


        // The callback makes the counter visible whatever its loaded argument is, so the counter
        // appears once the load reports back.
        NativeAdsKt.loadNativeAd(SplashActivity.this, adPlaceholder, R.layout.ad_unified_splash, ADUnitPlacements.SPLASH_NATIVE_AD,
                loaded -> {
                    if (counterText != null) {
                        counterText.setVisibility(View.VISIBLE);
                    }

                    return null;
                }, null, null, null);
    }

    public static void navigateToMain(SplashActivity activity) {
        activity.openMainScreen();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancel the timers if the activity is destroyed
        if (splashTimer != null) {
            // Cancelling stops pending ticks and onFinish, which would otherwise call
            // openMainScreen on a destroyed activity.
            splashTimer.cancel();
        }
        if (newTimer != null) {
            newTimer.cancel();
        }
    }

    public final void openMainScreen() {
        Intent intent = new Intent(SplashActivity.this, MainActivityKt.class);
        startActivity(intent);
    }

    public void onRetryClick(View view) {
        // Online, the download runs through the shared TaskManager; offline, only a 1.5 s
        // SplashRetryTimer with 1 s ticks is started.
        if (isNetworkAvailable(SplashActivity.this)) {

            // Lazily create the shared task manager
            if (TaskManager.instance == null) {
                // Double-checked creation under TaskManager.lock means two concurrent calls still
                // create only one instance.
                synchronized (TaskManager.lock) {
                    if (TaskManager.instance == null) {
                        TaskManager.instance = new TaskManager(this);
                    }
                }
            }
            TaskManager taskManager = TaskManager.instance;
            TaskManager.TaskRequest request = new TaskManager.TaskRequest(this, TaskManager.TaskType.DOWNLOAD, null,
                    "barcodeReaderX", new SplashDownloadCallback(SplashActivity.this));
            // runningTasks is keyed by TaskRequest equality. An equal request already present is
            // only logged, so repeated taps don't start a second download.
            if (taskManager.runningTasks.containsKey(request)) {
                Log.e("k", "Have another task to process with same Tag. Rejecting");
            } else {
                taskManager.executor.execute(taskManager.new TaskRunner(request));
                // The request is recorded after being handed to the executor, mapped to the object
                // its reference currently holds.
                taskManager.runningTasks.put(request, request.reference.get());
            }
            tryButton.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            downloadingText.setVisibility(View.VISIBLE);
        } else {

            tryButton.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            downloadingText.setVisibility(View.VISIBLE);
            // Assigned to newTimer so onDestroy can cancel it.
            newTimer = new SplashRetryTimer(this, 1500, 1000);
            newTimer.start();

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Check if the timer has finished and navigate if it has
        if (timerFinished) {
            // The flag is cleared right away so this navigation happens once per finished
            // countdown.
            openMainScreen();
            timerFinished = false; // Reset the flag
        }
    }


    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network gives false; a network that is still connecting counts as available.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

}
