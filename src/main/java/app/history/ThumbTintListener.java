/*
 * Keeps a switch's thumb tinted with the given colours only while it is checked. Unchecking clears
 * the thumb tint list by passing null.
 */
package app.history;

import android.content.res.ColorStateList;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

public final class ThumbTintListener implements CompoundButton.OnCheckedChangeListener {
    public final ColorStateList tint;
    /**
     * The switch to tint, which need not be the same button that fired the event.
     */
    public final SwitchCompat toggle;

    public ThumbTintListener(SwitchCompat toggle, ColorStateList tint) {
        this.toggle = toggle;
        this.tint = tint;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton _btn, boolean isChecked) {
        if (isChecked) {
            toggle.setThumbTintList(tint);
        } else {
            toggle.setThumbTintList(null);
        }
    }
}
