/*
 * Runnable that acts only when built with kind 8; it then invokes the shared refresh callback if
 * one has been set. Every other kind does nothing.
 */
package app.listeners;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.dialogs.ExtFunctionsKt;

public final class ResultCallbackRunnable implements Runnable {
    public final int kind;

    public ResultCallbackRunnable(int i) {
        this.kind = i;
    }

    @Override
    public final void run() {
        int i = this.kind;
        MainActivityKt.KeyHolder keyHolder = MainActivityKt.KeyHolder;
        if (i == 8) {
            Function0<Unit> function0 = ExtFunctionsKt.refreshCallback;
            if (function0 != null) {
                function0.invoke();
            }
        }
    }
}
