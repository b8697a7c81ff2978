// Stand-in for com.rm:rmswitch (RMSwitch, not served by the registry): a plain switch with the members
// the app calls (checked state, checked background colour).
package com.rm.rmswitch;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class RMSwitch extends SwitchCompat {
    public RMSwitch(Context context) {
        super(context);
    }

    public RMSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Colour of the switch background (track) while checked. */
    public void setSwitchBkgCheckedColor(int color) {
        int unchecked = 0xFFBDBDBD;
        setTrackTintList(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{color, unchecked}));
    }
}
