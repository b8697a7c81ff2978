/*
 * A Paint that can be created with a Porter-Duff transfer mode already set, optionally together
 * with paint flags. It ignores every request to change its text locales.
 */
package app.paint;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.LocaleList;

import androidx.annotation.NonNull;

public final class XfermodePaint extends Paint {
    public XfermodePaint() {
    }

    public XfermodePaint(int paintFlags) {
        super(paintFlags);
    }

    /**
     * Uses the default flags, unlike the two-argument form.
     */
    public XfermodePaint(PorterDuff.Mode mode) {
        setXfermode(new PorterDuffXfermode(mode));
    }

    public XfermodePaint(int paintFlags, PorterDuff.Mode mode) {
        super(paintFlags);
        setXfermode(new PorterDuffXfermode(mode));
    }

    @Override
    public final void setTextLocales(@NonNull LocaleList locales) {
        // Text locale changes are ignored.
    }
}
