/*
 * Runnable with two shared instances chosen by mode: mode 0 sets the global app status to 3 and
 * clears the busy flag, and any other mode runs the job runner's execute step. It matches the
 * option task runnable except for the runner it calls.
 */
package app.listeners;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt;

import jobs.JobRunner;
import app.dialogs.AppState;

public final class SettingsTaskRunnable implements Runnable {
    /**
     * Both instances are built once in the static block, so the same object can be posted
     * repeatedly without allocating.
     */
    public static final SettingsTaskRunnable modeZeroTask;
    public static final SettingsTaskRunnable modeOneTask;
    public final int mode;

    static {
        SettingsTaskRunnable settingsTaskRunnable = new SettingsTaskRunnable(0);
        modeZeroTask = settingsTaskRunnable;
        SettingsTaskRunnable settingsTaskRunnable2 = new SettingsTaskRunnable(1);
        modeOneTask = settingsTaskRunnable2;
    }

    public SettingsTaskRunnable(int i) {
        this.mode = i;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Reset the shared state and release the busy flag
                MainActivityKt.KeyHolder keyHolder = MainActivityKt.keyHolder;
                AppState.AppStateCompanion companion = AppState.companion;
                AppState.appStatus = 3;
                AppState.busy.set(false);
                return;
            default:
                JobRunner.execute();
                return;
        }
    }
}
