package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities;

import android.view.View;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.utils.TaskManager;

/**
 * Result of the splash retry download: done opens the main screen, a failure brings the retry
 * button back.
 */
public final class SplashDownloadCallback implements TaskManager.Callback {
    public final SplashActivity activity;

    public SplashDownloadCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        SplashActivity.navigateToMain(activity);
    }

    @Override
    public void onFailure(Exception e) {
        activity.tryButton.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.downloadingText.setVisibility(View.INVISIBLE);
    }
}
