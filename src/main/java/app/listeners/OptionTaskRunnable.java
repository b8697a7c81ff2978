/*
 * Runnable with two shared instances chosen by mode: mode 0 sets the global app status to 3 and
 * clears the busy flag, and every other mode runs the worker's execute step.
 */
package app.listeners;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt;

import app.dialogs.AppState;
import worker.WorkRunner;

public final class OptionTaskRunnable implements Runnable {
    /**
     * Both instances are built once in the static block, so the same object can be posted
     * repeatedly without allocating.
     */
    public static final OptionTaskRunnable modeZeroTask;
    public static final OptionTaskRunnable modeOneTask;
    public final int mode;

    static {
        OptionTaskRunnable optionTaskRunnable = new OptionTaskRunnable(0);
        modeZeroTask = optionTaskRunnable;
        OptionTaskRunnable optionTaskRunnable2 = new OptionTaskRunnable(1);
        modeOneTask = optionTaskRunnable2;
    }

    public OptionTaskRunnable(int i) {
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
                WorkRunner.execute();
                return;
        }
    }
}
