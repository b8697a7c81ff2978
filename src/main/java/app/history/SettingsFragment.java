/*
 * Runs the settings screen: onAttach stores the context and host activity, then onViewCreated
 * binds the views, collects camera IDs, creates the consent manager when the remote flag allows
 * it, builds the color grid and attaches every click handler. The binding block runs once per view
 * lifetime, guarded by viewCreated, which onDestroyView clears; the handlers are attached on each
 * onViewCreated call. onResume then loads every switch, label and visibility from PrefsStore, so
 * the boolean fields mirror stored preferences. It also reapplies the saved color through
 * applyTextColor and rebuilds the color grid. onAttach must run before onViewCreated, and
 * onViewCreated before onResume, because each step uses fields the one before it set.
 */
package app.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ActionClickListener;
import app.listeners.ActionClickListener2;
import app.listeners.ActionClickListener3;
import app.listeners.ActionClickListener4;
import app.listeners.ClickActionHandler;
import app.listeners.ClickDispatcher2;
import app.listeners.ClickDispatcher3;
import app.listeners.MenuClickListener;
import app.listeners.MultiClickListener2;
import app.listeners.UnitInvoker;
import app.listeners.ViewClickHandler;
import app.listeners.ViewClickDispatcher;
import app.network.NetworkStatus;
import app.createqr.adapter.ColorSchemeAdapter;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase;
import com.dev.bytes.adsmanager.InterAdsManagerKt;
import com.google.android.ump.ConsentInformation;
import app.dialogs.AnalyticsLogger;
import app.dialogs.ConsentManager;
import app.dialogs.DeleteHistoryDialog;
import app.dialogs.ExtFunctionsKt;
import app.dialogs.PrefsStore;
import app.dialogs.RatingDialog2;
import app.dialogs.ScanUtils;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.FeedbackActivity;
import app.dialogs.SearchEnginesDialog;
import app.config.RemoteConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

/**
 * SettingsFragment for the Android app.
 */
public class SettingsFragment extends Fragment {

    // Tag for debugging purposes.
    public String TAG = "SettingFragment";

    // Reference to the MainActivity.
    public MainActivityKt activity;

    // Switch components for various settings.
    public SwitchCompat vibrationSwitch;
    /**
     * Each switch below is also put into switchList in onViewCreated, and applyTextColor tints
     * them through that list.
     */
    public SwitchCompat copySwitch;
    public SwitchCompat soundSwitch;
    public SwitchCompat webSwitch;
    public SwitchCompat customActionSwitch;
    public SwitchCompat saveHistorySwitch;
    public SwitchCompat saveDuplicateSwitch;
    public SwitchCompat foodFactSwitch;
    public SwitchCompat manualScanningSwitch;
    public SwitchCompat batchScanningSwitch;

    // TextView components for various settings.
    public TextView proText;
    public TextView helpSubText;
    public TextView engineSubText;
    public TextView cameraNameText;
    public TextView searchCountrySubText;
    public TextView langHintText;
    public TextView themeNameText;

    // Other components and variables.
    public Boolean viewCreated = false;
    public static final int DEFAULT_INT = 0;
    /**
     * Kept in a field only so onDestroy can dismiss the delete-history dialog if it is still
     * showing; each click on the delete row replaces it with a new dialog.
     */
    public DeleteHistoryDialog dialog;
    /**
     * Stays null unless the remote flag is_cmp_enabled is true when the view is first bound, so
     * every use below checks for null first.
     */
    public ConsentManager consentManager = null;
    /**
     * Set in onAttach; the view setup, the color grid, the camera lookups and the dialogs all read
     * it.
     */
    public Context context = null;

    // Boolean variables to track various settings.
    public boolean vibrationEnabled = false;
    /**
     * These flags hold the stored preference values loaded in onResume; the manual scanning lambda
     * flips its own flag instead of reading the switch, so flag and switch must agree.
     */
    public boolean foodFactEnabled = false;
    public boolean soundEnabled = false;
    public boolean customActionEnabled = false;
    public boolean autoCopyEnabled = false;
    public boolean webSearchEnabled = false;
    public boolean saveHistoryEnabled = false;
    public boolean duplicateEnabled = false;
    public boolean manualScanningEnabled = false;
    public boolean batchScanningEnabled = false;

    // ArrayList to store camera IDs.
    public ArrayList<String> cameraIds = new ArrayList<>();

    // Other important variables.
    public RatingDialog2 ratingDialog;
    public AppCompatButton getNowButton;
    /**
     * The remote config singleton; its is_cmp_enabled value is read separately in onViewCreated
     * and in onResume, so both places see the flag's value at that moment.
     */
    public RemoteConfig adLoader = RemoteConfig.getInstance();

    // ArrayList to store various switch components.
    public ArrayList switchList = new ArrayList<>();

    // PrefsStore instance for managing app preferences.
    public PrefsStore preferences;
    public ScanDatabase database;

    // ConstraintLayout components for various sections.
    public ConstraintLayout customActionDialogLayout,
            updateConsentLayout,
            languageLayout,
            engineSwitchLayout,
            searchCountryLayout,
            themesSwitchLayout,
            camSwitchLayout,
            proLayout,
            helpLayout,
            generalAboutLayout,
            generalPolicyLayout,
            generalTermsLayout,
            feedbackLayout,
            generalDeleteLayout;

    public ImageView backButton;
    /**
     * Replaced with a new adapter on each setupColorGrid call.
     */
    public ColorSchemeAdapter colorAdapter = null;
    public RecyclerView colorsRecyclerView;
    /**
     * Colored by applyTextColor along with the other sub-labels.
     */
    public AppCompatTextView colorsLabel1 = null;
    public AppCompatTextView colorsLabel2 = null;

    /**
     * The view is inflated with attachToRoot false because the fragment framework adds the
     * returned view to the container itself.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The super call comes first, as the Fragment lifecycle requires, before the context is
        // stored for later use.
        super.onAttach(context);
        this.context = context;
        if (context instanceof Activity) {
            // Only Activity is checked, but the cast needs a MainActivityKt host; any other
            // Activity host would throw ClassCastException here.
            activity = (MainActivityKt) context;
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing the dialog here stops it from outliving the fragment's window.
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
        Log.d(TAG, "onDestory");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView");
        // Clearing the flag lets the next onViewCreated rebind all views, lists and adapters
        // against the new view hierarchy instead of the destroyed one.
        viewCreated = false;

    }

    // This method is called when an activity result is received.
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 100 is the one used when FeedbackActivity is started from the feedback row,
        // so only a finished feedback flow that returns RESULT_OK shows the thanks dialog.
        super.onActivityResult(requestCode, resultCode, data);

        // Check if the request code matches the expected code (100) and if the result is OK.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // Show a thank you dialog using the showThanksDialog utility function from ExtFunctionsKt.
            ExtFunctionsKt.showThanksDialog(activity, UnitInvoker.INSTANCE_ALT);
        }
    }

    // This method is called when the fragment's view is created.
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Views are looked up only inside the viewCreated guard below, but the handlers after it
        // are set on each call, so the guard must be reset whenever the view is destroyed.
        super.onViewCreated(view, savedInstanceState);

        // Log a message when onViewCreated is called.
        Log.e(TAG, "onViewCreated");

        // Check if the view has not been created previously.
        if (!viewCreated) {
            // Set viewCreated to true to indicate that the view has been created.
            viewCreated = true;

            // Initialize the preferences instance.
            preferences = PrefsStore.getInstance(activity);

            // Find and assign views from the inflated layout.
            vibrationSwitch = view.findViewById(R.id.vibration_switch);
            saveHistorySwitch = view.findViewById(R.id.save_history_switch);
            saveDuplicateSwitch = view.findViewById(R.id.save_duplicate_switch);
            // The camera, theme, help and general rows are ConstraintLayouts used as clickable
            // rows, not buttons.
            camSwitchLayout = view.findViewById(R.id.CamSwitchBtn);
            themesSwitchLayout = view.findViewById(R.id.themesSwitchBtn);
            helpLayout = view.findViewById(R.id.helpBtn);
            generalAboutLayout = view.findViewById(R.id.general_about);
            updateConsentLayout = view.findViewById(R.id.update_consent);
            copySwitch = view.findViewById(R.id.copy_switch);
            soundSwitch = view.findViewById(R.id.sound_switch);
            generalPolicyLayout = view.findViewById(R.id.general_policy);
            generalTermsLayout = view.findViewById(R.id.general_terms_conditions);
            feedbackLayout = view.findViewById(R.id.feedback_suggestion);
            generalDeleteLayout = view.findViewById(R.id.general_delete);
            webSwitch = view.findViewById(R.id.web_switch);
            customActionSwitch = view.findViewById(R.id.custom_action_switch);
            foodFactSwitch = view.findViewById(R.id.food_fact_switch);
            manualScanningSwitch = view.findViewById(R.id.manual_scanning_switch);
            batchScanningSwitch = view.findViewById(R.id.batch_scanning_switch);
            languageLayout = view.findViewById(R.id.language_layout);
            langHintText = view.findViewById(R.id.lang_hint_txt);
            themeNameText = view.findViewById(R.id.themeNameTxt);
            searchCountrySubText = view.findViewById(R.id.search_country_sub_txt);
            backButton = view.findViewById(R.id.back_btn);
            proLayout = view.findViewById(R.id.pro_layout);
            getNowButton = view.findViewById(R.id.btn_get_now);
            cameraNameText = view.findViewById(R.id.camNameTxt);
            proText = view.findViewById(R.id.pro_txt);

            // Find and assign more views from the layout.
            engineSwitchLayout = view.findViewById(R.id.engineSwitchBtn);
            searchCountryLayout = view.findViewById(R.id.searchCountryBtn);
            customActionDialogLayout = view.findViewById(R.id.custom_action_dialog);
            engineSubText = view.findViewById(R.id.engineSubTxt);
            helpSubText = view.findViewById(R.id.helpSubTxt);
            // The two colors labels are tinted by applyTextColor together with the sub-texts.
            colorsLabel1 = view.findViewById(R.id.appCompatTextView3);
            colorsLabel2 = view.findViewById(R.id.appCompatTextView4);
            colorsRecyclerView = view.findViewById(R.id.colorsRV);

            // Clear and add switches to a list for easy access.
            switchList.clear();
            // Clearing first means a rebind after onDestroyView does not keep switches from the
            // old view; applyTextColor iterates this list to set each switch's thumb tint.
            switchList.add(vibrationSwitch);
            switchList.add(saveHistorySwitch);
            switchList.add(saveDuplicateSwitch);
            switchList.add(copySwitch);
            switchList.add(soundSwitch);
            switchList.add(foodFactSwitch);
            switchList.add(customActionSwitch);
            switchList.add(manualScanningSwitch);
            switchList.add(batchScanningSwitch);
            switchList.add(webSwitch);

            // Initialize the preferences instance.
            preferences = PrefsStore.getInstance(activity);

            // Initialize the database instance.
            database = ScanDatabase.getInstance(activity);

            // Get the list of available camera IDs.
            CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            // If the camera service throws, the error is logged and cameraIds becomes an empty
            // list, which showCameraPicker then passes to the dialog as is.
            ArrayList<String> cameraIdList = new ArrayList<>();
            try {
                cameraIdList.addAll(Arrays.asList(cameraManager.getCameraIdList()));
            } catch (Exception e) {
                Log.d("tagged", "Error: " + e, e);
            }
            cameraIds = cameraIdList;

            // The consent manager is created only when the remote flag is on; otherwise the field
            // keeps its null value and the consent row gets no click handler.
            if (adLoader.getBoolean("is_cmp_enabled")) {
                consentManager = ConsentManager.Companion.getInstance(context);
            }
            // Premium users get no pro banner; onResume repeats this check so a purchase made
            // elsewhere takes effect when the screen returns.
            if (PrefsStore.getInstance(context).getBoolean("is_premium")) {
                proLayout.setVisibility(View.GONE);
            } else {
                proLayout.setVisibility(View.VISIBLE);
            }

            // Both calls need the views bound above and run again in onResume, so the grid and
            // labels are built twice on the first display.
            setupColorGrid();
            updateLanguageLabel();


        }

        NetworkStatus networkStatus = NetworkStatus.INSTANCE;
        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // so each new view gets exactly one active observer.
        NetworkStatus.connectivityLiveData.observe(getViewLifecycleOwner(), new PremiumObserver(this));
        // Each handler receives this fragment so it can reach its fields and methods.
        backButton.setOnClickListener(new ActionClickListener(this, 5));
        // The consent row becomes clickable under the same two conditions that onResume uses
        // before it can show the row: the flag is on and a manager exists.
        if (adLoader.getBoolean("is_cmp_enabled")) {
            if (consentManager != null) {
                updateConsentLayout.setOnClickListener(new ViewClickDispatcher(this, 4));
            }
        }

        generalAboutLayout.setOnClickListener(new ActionClickListener3(this, 5));
        engineSwitchLayout.setOnClickListener(new ActionClickListener4(this, 8));
        // Both legal rows write isOutside through putBoolean2 before opening their page in a
        // custom tab.
        generalPolicyLayout.setOnClickListener(v -> {
            preferences.putBoolean2("isOutside", true);
            ScanUtils.openCustomTab(context, "https://legal-pages.example/privacy-policy/");
        });
        generalTermsLayout.setOnClickListener(v -> {
            preferences.putBoolean2("isOutside", true);
            ScanUtils.openCustomTab(context, "https://legal-pages.example/terms-conditions/");
        });
        // Started with request code 100 so onActivityResult can recognize the result.
        feedbackLayout.setOnClickListener(v -> startActivityForResult(new Intent(context, FeedbackActivity.class), 100));
        generalDeleteLayout.setOnClickListener(v -> {
            // The dialog is stored in the field so onDestroy can dismiss it; ClearHistoryTask
            // receives this fragment.
            dialog = new DeleteHistoryDialog(context, new ClearHistoryTask(this));
            dialog.show();
        });
        vibrationSwitch.setOnClickListener(new VibrationToggle(this));
        foodFactSwitch.setOnClickListener(new FoodFactToggle(this));
        // Example: with manual false and batch true, a click makes manual true and stores it, then
        // stores batch as false and unchecks its switch. Turning manual off leaves batch
        // unchanged.
        manualScanningSwitch.setOnClickListener(v -> {
            // As BatchScanToggle, the other way round: turning manual on turns batch off.
            manualScanningEnabled = !manualScanningEnabled;
            manualScanningSwitch.setChecked(manualScanningEnabled);
            preferences.putBoolean("manual_scanning", manualScanningEnabled);
            if (manualScanningEnabled) {
                batchScanningEnabled = false;
                preferences.putBoolean("batch_scanning", false);
                batchScanningSwitch.setChecked(false);
            }
        });
        // Batch scanning, camera, theme, sound, copy, web, custom action, history and duplicate
        // toggles each get a handler bound to this fragment.
        batchScanningSwitch.setOnClickListener(new BatchScanToggle(this));
        camSwitchLayout.setOnClickListener(new ViewClickHandler(this, 4));
        themesSwitchLayout.setOnClickListener(new ClickActionHandler(this, 6));
        soundSwitch.setOnClickListener(new SoundToggle(this));
        copySwitch.setOnClickListener(new AutoCopyToggle(this));
        webSwitch.setOnClickListener(new WebSearchToggle(this));
        customActionSwitch.setOnClickListener(new CustomActionToggle(this));
        saveHistorySwitch.setOnClickListener(new SaveHistoryToggle(this));
        saveDuplicateSwitch.setOnClickListener(new DuplicateQrToggle(this));
        // The language, get-now, help, search-country and custom-action rows are wired last; none
        // of them depends on the others.
        languageLayout.setOnClickListener(new MultiClickListener2(this, 6));
        getNowButton.setOnClickListener(new ClickDispatcher2(this, 4));
        helpLayout.setOnClickListener(new ClickDispatcher3(this, 3));
        searchCountryLayout.setOnClickListener(new MenuClickListener(this, 4));
        customActionDialogLayout.setOnClickListener(new ActionClickListener2(this, 3));
    }

    @Override
    public void onResume() {
        // Runs after onViewCreated on each return to the screen, so every switch, label and
        // visibility below is reloaded from preferences rather than kept from before.
        super.onResume();

        // Update text colors based on the selected color scheme from preferences.
        applyTextColor(PrefsStore.getInstance(context).getInt("selected_color_scheme"));

        // Update the "vibrationEnabled" and "vibrationSwitch" based on preference value.
        vibrationEnabled = preferences.getBoolean("vibration");
        // The switch is set from the preference read again, which matches the value just stored in
        // vibrationEnabled.
        vibrationSwitch.setChecked(preferences.getBoolean("vibration"));

        // Check if "settings_custom_action" is enabled in preferences; update visibility and "customActionEnabled".
        if (preferences.getBoolean("settings_custom_action")) {
            // When the setting is off, the custom action switch is removed from the layout
            // entirely and its flag is forced to false.
            customActionEnabled = true;
            customActionSwitch.setVisibility(View.VISIBLE);
        } else {
            customActionEnabled = false;
            customActionSwitch.setVisibility(View.GONE);
        }
        customActionSwitch.setChecked(customActionEnabled);

        // Set the proText color.
        proText.setTextColor(ContextCompat.getColor(context, R.color.star_color));

        // Update the engine and search country sub-texts based on preference values.
        String saved_engine = preferences.getString("engine_key");
        // The value SCAN and the empty string both mean no saved choice; for the engine nothing is
        // written, so engineSubText keeps its current text.
        if (Objects.equals(saved_engine, "SCAN") || Objects.equals(saved_engine, "")) {

        } else {
            engineSubText.setText(saved_engine);
        }

        String saved_country = preferences.getString("search_country_key");
        if (Objects.equals(saved_country, "SCAN") || Objects.equals(saved_country, "")) {
            // Example: a stored value of "" becomes ".com", which is saved through putString2 and
            // shown, so the next resume takes the else branch.
            preferences.putString2("search_country_key", ".com");
            searchCountrySubText.setText(".com");
        } else {
            searchCountrySubText.setText(saved_country);
        }

        // Update the camera name text based on the selected camera ID from preferences,
        // e.g. front camera 1, back camera 1 - recommended, back camera 2.
        int selectedCameraId = preferences.getInt("selected_camera_position");
        // The stored int is used directly as the camera2 ID string, and the same number plus one
        // is the index shown to the user.
        String cameraId = String.valueOf(selectedCameraId);
        String cameraName;
        try {
            CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
            // Example: a stored 0 on a back-facing lens gives the back camera string plus " 1 - "
            // plus the recommended string; a stored 1 on a front lens gives the front camera
            // string plus " 2".
            int facing = characteristics.get(CameraCharacteristics.LENS_FACING);

            if (facing == CameraCharacteristics.LENS_FACING_FRONT) {
                cameraName = context.getString(R.string.front_camera) + " " + (Integer.parseInt(cameraId) + 1);
            } else if (cameraId.equals("0")) {
                cameraName = context.getString(R.string.back_camera) + " " + (Integer.parseInt(cameraId) + 1) + " - " + context.getString(R.string.recomended);
            } else {
                cameraName = context.getString(R.string.back_camera) + " " + (Integer.parseInt(cameraId) + 1);
            }
        } catch (Exception e) {
            Log.e("ContentValues", "getCameraCharacteristics: ");
            // An unknown ID, a camera service error, or a null LENS_FACING value that fails to
            // unbox all land here, and setText(null) leaves the label empty.
            cameraName = null;
        }
        cameraNameText.setText(cameraName);

        // Update the sound, copy, web, save history, and duplicate QR/barcode switches based on preference values.
        soundEnabled = preferences.getBoolean("sound");
        // Each field is written before its switch so that the handlers, which flip the fields,
        // start from the stored value.
        soundSwitch.setChecked(soundEnabled);
        autoCopyEnabled = preferences.getBoolean("autoCopy");
        copySwitch.setChecked(autoCopyEnabled);
        webSearchEnabled = preferences.getBoolean("webSearch");
        webSwitch.setChecked(webSearchEnabled);
        saveHistoryEnabled = preferences.getBoolean("saveHistory");
        saveHistorySwitch.setChecked(saveHistoryEnabled);
        duplicateEnabled = preferences.getBoolean("duplicate_qr_barcode");
        saveDuplicateSwitch.setChecked(duplicateEnabled);

        // Update the food fact switch and manual/batch scanning switches based on preference values.
        foodFactEnabled = preferences.getBoolean("food_fact_check");
        foodFactSwitch.setChecked(foodFactEnabled);
        // Manual and batch scanning are read independently here; they are kept exclusive only when
        // the user changes one of them.
        manualScanningEnabled = preferences.getBoolean("manual_scanning");
        manualScanningSwitch.setChecked(manualScanningEnabled);
        batchScanningEnabled = preferences.getBoolean("batch_scanning");
        batchScanningSwitch.setChecked(batchScanningEnabled);

        // Check if the user is premium and update the visibility of the "proLayout" accordingly.
        if (PrefsStore.getInstance(context).getBoolean("is_premium")) {
            // The same premium check as in onViewCreated, repeated so a change made while the
            // screen was away is applied.
            proLayout.setVisibility(View.GONE);
        } else {
            proLayout.setVisibility(View.VISIBLE);
        }

        // Update the "generalAboutLayout" visibility based on the "rating_bar" preference value.
        if (PrefsStore.getInstance(context).getBoolean("rating_bar")) {
            // A true rating_bar value hides the about row; this block never makes it visible.
            generalAboutLayout.setVisibility(View.GONE);
        }

        // If CMP is enabled, show "updateConsentLayout" only when privacy options are required and the user is not premium.
        if (adLoader.getBoolean("is_cmp_enabled")) {
            if (consentManager != null) {
                // The consent row shows only when the consent SDK reports privacy options as
                // REQUIRED and the user is not premium. If the flag is on but no manager exists,
                // the row keeps its current visibility.
                var privacyOptionsrequirementStatus = consentManager.getConsentInformation().getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
                if (privacyOptionsrequirementStatus && !PrefsStore.getInstance(context).getBoolean("is_premium")) {
                    updateConsentLayout.setVisibility(View.VISIBLE);
                } else {
                    updateConsentLayout.setVisibility(View.GONE);
                }
            }
        } else {
            updateConsentLayout.setVisibility(View.GONE);
        }

        // Set up the color grid and update the language label.
        setupColorGrid();
        // This also refreshes the theme label, because updateLanguageLabel ends by calling
        // updateThemeLabel.
        updateLanguageLabel();

        // requireActivity throws if the fragment is detached, which cannot happen while onResume
        // is running.
        AnalyticsLogger.logEvent(requireActivity(), "show_settings_fragment", InterAdsManagerKt.isVersionUnchangedAndEnabled(requireActivity()));
    }


    /**
     * The argument is a color int, taken here from the selected_color_scheme preference; it colors
     * the sub-labels, each switch thumb, the pro banner background and the get-now button text.
     */
    public void applyTextColor(int textColor) {
        // Apply the provided text color to various text labels.
        colorsLabel1.setTextColor(textColor);
        colorsLabel2.setTextColor(textColor);
        langHintText.setTextColor(textColor);
        cameraNameText.setTextColor(textColor);
        themeNameText.setTextColor(textColor);
        engineSubText.setTextColor(textColor);
        helpSubText.setTextColor(textColor);
        searchCountrySubText.setTextColor(textColor);

        // Create a color state list for the provided text color.
        ColorStateList thumbTint = ColorStateList.valueOf(textColor);

        // Iterate through the list of switches and apply the text color's thumb tint.
        for (SwitchCompat item : (Iterable<SwitchCompat>) switchList) {
            SwitchCompat switchCompat = item;
            // A SwitchCompat holds one checked-change listener, so each call replaces the previous
            // one and repeated onResume calls do not stack listeners.
            switchCompat.setOnCheckedChangeListener(new ThumbTintListener(switchCompat, thumbTint));
            if (switchCompat.isChecked()) {
                // Switches that are already checked are tinted at once, because their checked
                // state does not change here.
                switchCompat.setThumbTintList(thumbTint); // Set thumb tint if the switch is already checked.
            }
            // proLayout and getNowButton are colored inside the switch loop, so they receive the
            // color only when switchList has entries.
            if (proLayout.getBackground() != null) {
                proLayout.getBackground().setTint(textColor); // Set background tint for proLayout if it exists.
            }
            getNowButton.setTextColor(textColor); // Set the text color for getNowButton.
        }
    }


    /**
     * A stored value that is empty, null or SCAN shows "Default >"; any other string is shown with
     * " >" added, so "English" becomes "English >".
     */
    public void updateLanguageLabel() {
        // Retrieve the current language from shared preferences.
        String str = PrefsStore.getInstance(activity).getString("current_language");

        // Check if a valid language preference is available in shared preferences.
        if ("".equals(str) || str == null || "SCAN".equals(str)) {
            Locale currentLocale2;
            // If not available, determine the system's default language.
            if (Build.VERSION.SDK_INT >= 24) {
                Configuration configuration = Resources.getSystem().getConfiguration();
                currentLocale2 = configuration.getLocales().get(0);
            } else {
                currentLocale2 = Resources.getSystem().getConfiguration().locale;
            }
            // Set the label to "Default" and indicate the default language.
            langHintText.setText("Default >");
        } else {
            // If a valid language preference is available, set the label to that language.
            langHintText.setText(str + " >");
        }

        // Update the theme label.
        updateThemeLabel();
    }

    // Setup the color grid RecyclerView.
    public void setupColorGrid() {
        // Six columns over the twelve colors below give two rows of swatches.
        colorsRecyclerView.setLayoutManager(new GridLayoutManager(context, 6));
        // The grid is rebuilt from scratch on each call, dropping the old adapter and its child
        // views first.
        if (colorAdapter != null) {
            colorAdapter = null;
            colorsRecyclerView.removeAllViews();
        }
        // This local holds the same value as the field and is used for the color lookups and the
        // adapter.
        Context context = SettingsFragment.this.context;

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(ContextCompat.getColor(context, R.color.color1));
        colors.add(ContextCompat.getColor(context, R.color.color2));
        colors.add(ContextCompat.getColor(context, R.color.color3));
        colors.add(ContextCompat.getColor(context, R.color.color4));
        colors.add(ContextCompat.getColor(context, R.color.color5));
        colors.add(ContextCompat.getColor(context, R.color.color6));
        colors.add(ContextCompat.getColor(context, R.color.color7));
        colors.add(ContextCompat.getColor(context, R.color.color8));
        colors.add(ContextCompat.getColor(context, R.color.color9));
        colors.add(ContextCompat.getColor(context, R.color.color10));
        colors.add(ContextCompat.getColor(context, R.color.color11));
        colors.add(ContextCompat.getColor(context, R.color.color12));
        // The adapter takes the color list and a handler bound to this fragment; color selection
        // is handled through that handler.
        ColorSchemeHandler clickHandler = new ColorSchemeHandler(SettingsFragment.this);
        colorAdapter = new ColorSchemeAdapter(context, colors, clickHandler);
        colorsRecyclerView.setAdapter(colorAdapter);

    }

    // Show the camera picker dialog.
    public void showCameraPicker() {
        // The camera IDs gathered in onViewCreated are handed to the dialog, together with a
        // PreferenceChangeHandler bound to this fragment.
        var searchEngine = new SearchEnginesDialog(context, cameraIds, new PreferenceChangeHandler(SettingsFragment.this, 0));
        try {
            // An exception from show() is printed and ignored, so the screen stays usable.
            searchEngine.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 1 is the camera permission request. A grant opens the picker; a denial or
        // an empty result, as when the request is cancelled, shows a toast.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showCameraPicker();
            } else {
                Toast.makeText(context, "Camera Permission not granted!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Vibrates the device briefly.
    public static void vibrate(SettingsFragment settingsFragment) {
        // The method is static but reads the fragment's activity field, so the fragment must
        // already be attached. It vibrates for 80 ms, using VibrationEffect on API 26 and later
        // and the older millisecond call below that.
        Vibrator v = (Vibrator) settingsFragment.activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(80);
        }
    }

    public void updateThemeLabel() {
        // The stored key is matched case-insensitively against three names; any other non-empty
        // value leaves themeNameText unchanged.
        String themeFromSP = PrefsStore.getInstance(context).getString("selectedTheme");
        if (!Objects.equals(themeFromSP, "SCAN") && !Objects.equals(themeFromSP, "")) {
            if (themeFromSP.equalsIgnoreCase("system_default")) {
                themeNameText.setText(R.string.system_default);
            } else if (themeFromSP.equalsIgnoreCase("dark_mode")) {
                themeNameText.setText(R.string.dark_mode);
            } else if (themeFromSP.equalsIgnoreCase("light_mode")) {
                themeNameText.setText(R.string.light_mode);
            }
        } else {
            // SCAN or an empty string means no theme was saved, so the label shows the system
            // default.
            themeNameText.setText(R.string.system_default);
        }
    }
}
