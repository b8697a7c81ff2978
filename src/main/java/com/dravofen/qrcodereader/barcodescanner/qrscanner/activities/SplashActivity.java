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
import com.dravofen.qrcodereader.barcodescanner.qrscanner.utils.AppPreferences;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.utils.CardRepository;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.utils.ImageSaver;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.utils.TaskManager;
import com.dev.bytes.adsmanager.ADUnitPlacements;
import com.facebook.ads.NativeAdLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import f.y.u;

import g.h.b.b.i.a.d0;
import g.h.c.e_2;
import g.h.c.u.h_2;
import g.h.c.u.i_2;
import g.h.c.u.n_2;
import g.h.c.u.s.f_2;

import j.a.a.a.g_2;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;

/**
 * Entry screen that counts down, then opens MainScreenActivity. The retry button starts a download
 * when online, or a short retry timer when offline.
 */
public class SplashActivity extends BaseActivity {

    public TextView counterText;
    public ProgressBar progressBar;
    public Button tryButton;
    public TextView downloadingText;
    public ImageView splashIcon;
    public FrameLayout adPlaceholder;
    public CountDownTimer splashTimer; // Field-level variable for the timer
    public boolean timerFinished = false;
    public CountDownTimer newTimer;
    public NativeAdLayout nativeAdContainer;
    public ConstraintLayout adsContainer;
    // Firebase Remote Config instance

    public i_2 remoteConfig;
    public FirebaseAnalytics firebaseAnalytics;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(g_2.a(newBase));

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
        // This flag is written as true before the check further down reads it back from the same
        // preferences.
        AppPreferences.getInstance(SplashActivity.this).putBoolean("IS_MAIN_SPLASH", true);
        ImageSaver.initializeMobileAdsSdk(SplashActivity.this);
        remoteConfig = i_2.b();

        n_2.b configBuilder = new n_2.b();
        configBuilder.c = 1;
        n_2 configSettings = new n_2(configBuilder, null);

        d0.k(remoteConfig.c_3,
                new h_2(remoteConfig,
                        configSettings));

        Map<String, String> defaultValues = d0.v0(remoteConfig.a,
                R.xml.firebase_config);
        try {
            f_2.b builder = f_2
                    .b();
            builder.b(defaultValues);
            f_2 defaultRemoteConfigSettings = builder
                    .a();
            remoteConfig.f.h(defaultRemoteConfigSettings,
                    true).q(g.h.c.u.a.a);
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig",
                    "The provided defaults map could not be processed.", e);
            d0.n0(null);
        }
        g.h.c.u.s.k_2 remoteConfigManager = remoteConfig.g_4;
        remoteConfigManager.a(remoteConfigManager.h.a.getLong(
                "minimum_fetch_interval_in_seconds",
                g.h.c.u.s.k_2.j
        )).q(g.h.c.u.f_2.a).r(
                remoteConfig.c_3,
                new g.h.c.u.c(remoteConfig)
        ).c(this, task -> {
            if (task.p()) {
                boolean updated = (Boolean) task.l();
            }
        });

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        firebaseAnalytics.logEvent("splash_screen", bundle);
        if (remoteConfig.a("is_premium_activities_show")) {
            if (!AppPreferences.getInstance(SplashActivity.this)
                    .preferences.getBoolean("IS_MAIN_SPLASH", false)) {
                firebaseAnalytics = FirebaseAnalytics.getInstance(SplashActivity.this);
                Bundle bundle1 = new Bundle();
                firebaseAnalytics.logEvent("after_second_iap", bundle1);
            }
        }
        g.h.c.c app = g.h.c.c.b();
        app.a();
        e_2 options = app.c_3;
        Log.i("TAG", "Bucket = "+options.f_3);
        // Every splash launch resets these stored values: no dialog cancel, and an ad count of
        // zero.
        AppPreferences.getInstance(SplashActivity.this).putBoolean("dialogCancel", false);
        AppPreferences.getInstance(this).putInt("ads_count", 0);
        tryButton.setOnClickListener(this::onRetryClick);

        // Tapping the progress bar skips the countdown. finish() leads to onDestroy, which cancels
        // splashTimer.
        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMainScreen();
                finish();
            }
        });
        progressBar.setMax(((ArrayList) CardRepository.getCards()).size());
        if (progressBar != null) {

            // Eight steps match the 8000 ms online countdown at one tick per second. Offline this
            // drops to 3 for the 3000 ms countdown.
            progressBar.setMax(8);
        }
        downloadingText.setText(getString(R.string.loading));

        // A one-element array lets the anonymous timer increment the value, because inner classes
        // can only capture effectively final locals. Starting at 1 means the first tick already
        // fills one step.
        final int[] progressCounter = {1};
        boolean networkAvailable = isNetworkAvailable(SplashActivity.this);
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
                counterText.setText(millisUntilFinished / 1000 + " " + getString(R.string.skip));

            }

            // The activity is not finished here. The flag stays set, so returning to this screen
            // makes onResume open the main screen once more.
            public void onFinish() {
                timerFinished = true;
                counterText.setText("0 " + getString(R.string.skip));
                openMainScreen();
            }
        }.start();


        // The skip counter is made visible from this callback. The callback returns null.
        u.p0(SplashActivity.this, adPlaceholder, R.layout.ad_unified_splash, ADUnitPlacements.SPLASH_NATIVE_AD, false,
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

    /**
     * Cancelling both timers keeps either one from calling openMainScreen after the activity is
     * gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancel the timers if the activity is destroyed
        if (splashTimer != null) {
            splashTimer.cancel();
        }
        if (newTimer != null) {
            newTimer.cancel();
        }
    }

    public final void openMainScreen() {
        Intent intent = new Intent(SplashActivity.this, MainScreenActivity.class);
        startActivity(intent);
    }

    /**
     * Online, this queues one download tagged "barcodeReaderX". Offline, it runs a 1500 ms
     * SplashRetryTimer instead. Both paths swap the retry button for the progress views.
     */
    public void onRetryClick(View view) {
        if (isNetworkAvailable(SplashActivity.this)) {

            // Lazily create the shared task manager
            if (TaskManager.instance == null) {
                // The second null test inside the lock keeps two threads from each creating a
                // TaskManager.
                synchronized (TaskManager.lock) {
                    if (TaskManager.instance == null) {
                        TaskManager.instance = new TaskManager(this);
                    }
                }
            }
            TaskManager taskManager = TaskManager.instance;
            TaskManager.TaskRequest request = new TaskManager.TaskRequest(this, TaskManager.TaskType.DOWNLOAD, null,
                    "barcodeReaderX", new SplashDownloadCallback(SplashActivity.this));
            // A request equal to one already in runningTasks is logged and rejected, so repeated
            // taps do not start the same download twice.
            if (taskManager.runningTasks.containsKey(request)) {
                Log.e("k", "Have another task to process with same Tag. Rejecting");
            } else {
                taskManager.executor.execute(taskManager.new TaskRunner(request));
                taskManager.runningTasks.put(request, request.reference.get());
            }
            tryButton.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            downloadingText.setVisibility(View.VISIBLE);
        } else {

            tryButton.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            downloadingText.setVisibility(View.VISIBLE);
            newTimer = new SplashRetryTimer(this, 1500, 1000);
            newTimer.start();

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Check if the timer has finished and navigate if it has
        if (timerFinished) {
            openMainScreen();
            timerFinished = false; // Reset the flag
        }
    }


    /**
     * Returns false when there is no active network. A connection still being set up counts as
     * available.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

}
