/*
 * Print completion callback whose handler does nothing when the job ends.
 */
package app.listeners;

import androidx.print.PrintHelper;

public final class PrintFinishListener implements PrintHelper.OnPrintFinishCallback {
    @Override
    public final void onFinish() {
    }
}
