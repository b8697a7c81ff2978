package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities;

import android.os.CountDownTimer;

/**
 * The offline retry on the splash: counts the progress bar up once a tick, then opens the main
 * screen.
 */
public final class SplashRetryTimer extends CountDownTimer {
    public final SplashActivity activity;

    public SplashRetryTimer(SplashActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.progressBar.incrementProgressBy(1);
    }

    @Override
    public void onFinish() {
        SplashActivity.navigateToMain(activity);
    }
}
