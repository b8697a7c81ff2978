package app.listeners;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.ImagePickActivity;

import fragments.RatingDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Two shared instances select the branch by mode. Each branch only reads a static flag and returns
 * Unit.INSTANCE.
 */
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
                int i = ImagePickActivity.INSTANCE_FLAG;
                return Unit.INSTANCE;
            default:
                int flag = RatingDialogFragment.INSTANCE_FLAG;
                return Unit.INSTANCE;

        }
    }
}
