/*
 * Callback for a colour-scheme pick. It takes the chosen colour and its list position, stores both
 * plus a change flag in PrefsStore, recolours the fragment's text and then repaints the activity's
 * tabs. Every tab icon and label is first reset to the foreground colour, and the current tab is
 * painted last with the chosen colour. That way the current tab ends up highlighted even when it
 * is one of the three. Tab views that are absent are skipped. Returns null.
 */
package app.history;

import android.graphics.PorterDuff;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt;

import androidx.core.content.ContextCompat;

import kotlin.jvm.functions.Function2;

import app.dialogs.PrefsStore;

public final class ColorSchemeHandler implements Function2 {
    public final SettingsFragment fragment;

    public ColorSchemeHandler(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object colorRes, Object index) {
        // Both arguments arrive boxed as Object and must be Integers. A null one throws when it is
        // unboxed for putInt.
        Integer color = (Integer) colorRes;
        Integer position = (Integer) index;
        PrefsStore.getInstance(fragment.context).putBoolean("color_scheme_change_happen", true);
        PrefsStore.getInstance(fragment.context).putInt("selected_color_scheme", color);
        PrefsStore.getInstance(fragment.context).putInt("selected_color_scheme_position", position);
        fragment.applyTextColor(color);
        MainActivityKt activity = fragment.activity;
        // Reads back the colour stored just above under "selected_color_scheme". The current tab's
        // icon and label get this value.
        int selectedColor = PrefsStore.getInstance(activity).getInt("selected_color_scheme");
        ImageView firstIcon = activity.getFirstTabIcon();
        if (firstIcon != null) {
            firstIcon.setColorFilter(ContextCompat.getColor(activity, R.color.text_foreground_color),
                    PorterDuff.Mode.SRC_IN);
        }
        ImageView secondIcon = activity.getSecondTabIcon();
        if (secondIcon != null) {
            secondIcon.setColorFilter(ContextCompat.getColor(activity, R.color.text_foreground_color),
                    PorterDuff.Mode.SRC_IN);
        }
        ImageView thirdIcon = activity.getThirdTabIcon();
        if (thirdIcon != null) {
            thirdIcon.setColorFilter(ContextCompat.getColor(activity, R.color.text_foreground_color),
                    PorterDuff.Mode.SRC_IN);
        }
        // Painted after the three resets, so its tint wins when it is the same view as one of
        // them.
        ImageView currentIcon = activity.getCurrentTabIcon();
        if (currentIcon != null) {
            currentIcon.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
        }
        // API 23 and below read the colour through Resources.getColor, and newer versions use
        // ContextCompat. Both branches end the same way: the foreground colour on every label and
        // the chosen colour on the current one.
        if (Build.VERSION.SDK_INT <= 23) {
            TextView thirdLabel = activity.getThirdTabLabel();
            if (thirdLabel != null) {
                thirdLabel.setTextColor(activity.getResources().getColor(R.color.text_foreground_color));
            }
            TextView secondLabel = activity.getSecondTabLabel();
            if (secondLabel != null) {
                secondLabel.setTextColor(activity.getResources().getColor(R.color.text_foreground_color));
            }
            TextView firstLabel = activity.getFirstTabLabel();
            if (firstLabel != null) {
                firstLabel.setTextColor(activity.getResources().getColor(R.color.text_foreground_color));
            }
            // Kept last in this branch, as in the other one, so the current label overrides the
            // reset applied to it.
            TextView currentLabel = activity.getCurrentTabLabel();
            if (currentLabel != null) {
                currentLabel.setTextColor(selectedColor);
            }
        } else {
            TextView firstLabel = activity.getFirstTabLabel();
            if (firstLabel != null) {
                firstLabel.setTextColor(ContextCompat.getColor(activity, R.color.text_foreground_color));
            }
            TextView secondLabel = activity.getSecondTabLabel();
            if (secondLabel != null) {
                secondLabel.setTextColor(ContextCompat.getColor(activity, R.color.text_foreground_color));
            }
            TextView thirdLabel = activity.getThirdTabLabel();
            if (thirdLabel != null) {
                thirdLabel.setTextColor(ContextCompat.getColor(activity, R.color.text_foreground_color));
            }
            TextView currentLabel = activity.getCurrentTabLabel();
            if (currentLabel != null) {
                currentLabel.setTextColor(selectedColor);
            }
        }
        return null;
    }
}
