/*
 * Kotlin Function0 with two shared instances selected by mode. Invoking either returns
 * Unit.INSTANCE; mode 0 first reads GalleryImageScanActivity.INSTANCE_FLAG into a local.
 */
package app.listeners;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GalleryImageScanActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnitInvoker implements Function0 {
    public static final UnitInvoker INSTANCE = new UnitInvoker(0);
    public static final UnitInvoker INSTANCE_ALT = new UnitInvoker(1);
    public final int mode;

    public UnitInvoker(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                int i = GalleryImageScanActivity.INSTANCE_FLAG;
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;

        }
    }
}
