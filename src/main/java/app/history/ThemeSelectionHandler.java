package app.history;

import android.content.Intent;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt;

import callback.ThemeChangeCallback;
import theme.ThemeDelegate;
import app.dialogs.PrefsStore;

/**
 * Applies a chosen theme, then restarts MainActivityKt so it takes effect.
 */
public final class ThemeSelectionHandler implements ThemeChangeCallback {
    public final History fragment;

    public ThemeSelectionHandler(History fragment) {
        this.fragment = fragment;
    }

    @Override // callback.ThemeChangeCallback
    public final Object invoke(Object themeName, Object themeLabel, Object isSelected) {
        String theme = (String) themeName;
        Boolean selected = (Boolean) isSelected;
        // Only a selection changes anything; a deselection is handed to onThemeNotChanged.
        if (selected) {
            // Names match case-insensitively. An unknown name leaves the label and night mode as
            // they are, but the flag is still set and the activity restarted.
            if (theme.equalsIgnoreCase("system_default")) {
                fragment.themeText.setText(fragment.context.getString(R.string.system_default));
                ThemeDelegate.setNightMode(-1);
            } else if (theme.equalsIgnoreCase("dark_mode")) {
                fragment.themeText.setText(fragment.context.getString(R.string.dark_mode));
                ThemeDelegate.setNightMode(2);
            } else if (theme.equalsIgnoreCase("light_mode")) {
                fragment.themeText.setText(fragment.context.getString(R.string.light_mode));
                ThemeDelegate.setNightMode(1);
            }
            // Written before the restart so the new activity can read it.
            PrefsStore.getInstance(fragment.context).putBoolean("isthemechanged", true);
            Intent intent = new Intent(fragment.context, MainActivityKt.class);
            intent.addFlags(268468224);
            fragment.activity.startActivity(intent);
        } else {
            fragment.onThemeNotChanged();
        }
        return null;
    }
}
