package app.listeners;

import printing.PrintHelper;

/**
 * A no-op: finishing a print job triggers no further action.
 */
public final class PrintFinishListener implements PrintHelper.FinishCallback {
    @Override
    public final void onFinish() {
    }
}
