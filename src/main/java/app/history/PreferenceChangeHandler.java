/*
 * One callback class serves two pickers, chosen by mode. Mode 0 shows a selected camera name and
 * flags a camera change; any other mode applies a selected search-country domain. Both paths
 * update a label on the fragment and return Unit.
 */
package app.history;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.dialogs.PrefsStore;

public final class PreferenceChangeHandler implements Function1<String, Unit> {
    public final int mode;
    public final SettingsFragment fragment;

    public PreferenceChangeHandler(SettingsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(String value) {
        switch (mode) {
            case 0: {
                String cameraName = value;
                // The recommended back camera's list label has next_line between the number and
                // the recommendation text. When it matches, the label is shown without that part.
                if (cameraName.equals(fragment.context.getString(R.string.back_camera)
                        + " 1 - "
                        + fragment.context.getString(R.string.next_line)
                        + fragment.context.getString(R.string.recomended))) {
                    fragment.cameraNameText.setText(fragment.context.getString(R.string.back_camera)
                            + " 1 - "
                            + fragment.context.getString(R.string.recomended));
                } else {
                    fragment.cameraNameText.setText(cameraName);
                }
                // Set on every pick, with no comparison against the previous camera.
                fragment.preferences.putBoolean("camera_change_happen", true);
                return Unit.INSTANCE;
            }
            default: {
                String domain = value;
                String engineAddress = PrefsStore.getInstance(fragment.context).getString("engine_address");
                if ((Objects.equals(engineAddress, "SCAN") || Objects.equals(engineAddress, "")
                        ? "https://www.google.com/search?q=" : engineAddress)
                        .contains("https://www.google")) {
                    String address = "https://www.google" + domain + "/search?q=";
                    PrefsStore.getInstance(fragment.context).putString("engine_address", address);
                }
                // The label shows the domain even when the engine is not Google and nothing was
                // stored.
                fragment.searchCountrySubText.setText(domain);
                return Unit.INSTANCE;
            }
        }
    }
}
