/*
 * Callback for a theme choice. When selected is true, it sets the label and the app-wide default
 * night mode for a known theme name, marks the theme as changed and starts MainActivityKt with the
 * flags below. Otherwise the fragment restores its own theme label.
 */
package app.history;

import android.content.Intent;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt;

import androidx.appcompat.app.AppCompatDelegate;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import app.dialogs.PrefsStore;

public final class ThemeSelectionHandler implements Function3<String, String, Boolean, Unit> {
    public final SettingsFragment fragment;

    public ThemeSelectionHandler(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Unit invoke(String themeName, String themeLabel, Boolean isSelected) {
        String theme = themeName;
        Boolean selected = isSelected;
        if (selected) {
            if (theme.equalsIgnoreCase("system_default")) {
                fragment.themeNameText.setText(fragment.context.getString(R.string.system_default));
                AppCompatDelegate.setDefaultNightMode(-1);
            } else if (theme.equalsIgnoreCase("dark_mode")) {
                fragment.themeNameText.setText(fragment.context.getString(R.string.dark_mode));
                AppCompatDelegate.setDefaultNightMode(2);
            } else if (theme.equalsIgnoreCase("light_mode")) {
                fragment.themeNameText.setText(fragment.context.getString(R.string.light_mode));
                AppCompatDelegate.setDefaultNightMode(1);
            }
            // An unmatched theme name still reaches this point. The label and mode stay unchanged,
            // but the flag is set and the activity is started.
            PrefsStore.getInstance(fragment.context).putBoolean("isthemechanged", true);
            Intent intent = new Intent(fragment.context, MainActivityKt.class);
            intent.addFlags(268468224);
            fragment.activity.startActivity(intent);
        } else {
            fragment.updateThemeLabel();
        }
        return Unit.INSTANCE;
    }
}
