/*
 * Opens the export menu for one result's CSV data and carries out the chosen action. On API 26 and
 * later it builds a dropdown popup through the activity; below that it shows a dialog with save
 * and share radio buttons, and the dialog's done button stays disabled until one of them is
 * picked. Done either shares at once or asks for storage permission and saves in the callback. The
 * dropdown, options popup and dialog are held in fields on the activity, which these classes read,
 * dismiss and replace.
 */
package app.listeners;

import android.util.Log;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity;

import kotlin.jvm.functions.Function1;
import app.model.HistoryModel;
import androidx.appcompat.content.res.AppCompatResources;
import app.dialogs.AnalyticsLogger;
import app.dialogs.ExtFunctionsKt;

public final class ExportCsvClickListener implements View.OnClickListener {
    public final GenerateResultActivity activity;
    /**
     * Scan data handed to the file writer; the options menu builds it by wrapping the activity's
     * generated data.
     */
    public final HistoryModel csvData;

    /* Handles the done button of the save/share dialog. */
    public final class DoneClickListener implements View.OnClickListener {
        /**
         * Radio buttons from the dialog this listener was wired to; only their checked state is
         * read, and only at click time.
         */
        public final RadioButton saveRadio;
        public final RadioButton shareRadio;

        /* Saves the CSV once the storage permission request has returned. */
        public final class SavePermissionCallback implements Function1 {
            @Override
            public final Object invoke(Object obj) {
                try {
                    // A denied permission skips the save silently; only a grant goes on to write
                    // the file.
                    if (((Boolean) obj).booleanValue()) {
                        // Closes the dropdown if one is open and clears the field, so a later
                        // click builds a new one.
                        if (ExportCsvClickListener.this.activity.subMenuPopup != null) {
                            ExportCsvClickListener.this.activity.subMenuPopup.dismiss();
                            ExportCsvClickListener.this.activity.subMenuPopup = null;
                        }
                        // Assumes an options popup exists; if it is null, the exception is caught
                        // below and only logged.
                        ExportCsvClickListener.this.activity.optionsPopup.dismiss();
                        // No header, false for the share flag (the share path passes true), and
                        // false for CSV rather than TXT; true means the file was written, and the
                        // toast then reads the location from the activity's export file field.
                        if (ExtFunctionsKt.saveScanDataToFile(ExportCsvClickListener.this.activity, ExportCsvClickListener.this.csvData, Boolean.valueOf(false), false, false)) {
                            AnalyticsLogger.logEvent(ExportCsvClickListener.this.activity, "more_save_as_csv", false);
                            StringBuilder sb = new StringBuilder();
                            sb.append(ExportCsvClickListener.this.activity.getString(R.string.csv_data_saved));
                            sb.append("in ");
                            sb.append(ExportCsvClickListener.this.activity.exportFile.getAbsolutePath());
                            // Duration 0 is Toast.LENGTH_SHORT.
                            Toast.makeText(ExportCsvClickListener.this.activity, sb.toString(), 0).show();
                        } else {
                            Toast.makeText(ExportCsvClickListener.this.activity, "Something went wrong", 0).show();
                        }
                    }
                } catch (Exception e) {
                    // Any failure, including a null popup or a non-Boolean argument, is only
                    // logged, and the callback returns null either way.
                    Log.e("TAG", "saveCSV:" + e);
                }
                return null;
            }
        }

        public DoneClickListener(RadioButton radioButton, RadioButton radioButton2) {
            this.saveRadio = radioButton;
            this.shareRadio = radioButton2;
        }

        @Override
        public final void onClick(View view) {
            // Dialog and options popup close before anything else, so with neither radio checked
            // the click only closes them.
            ExportCsvClickListener.this.activity.subMenuDialog.dismiss();
            ExportCsvClickListener.this.activity.optionsPopup.dismiss();
            // Share wins when its radio is checked and needs no permission; it writes with the
            // share flag true and ignores the writer's result.
            if (this.shareRadio.isChecked()) {
                try {
                    if (ExportCsvClickListener.this.activity.subMenuPopup != null) {
                        ExportCsvClickListener.this.activity.subMenuPopup.dismiss();
                        ExportCsvClickListener.this.activity.subMenuPopup = null;
                    }
                    ExportCsvClickListener.this.activity.optionsPopup.dismiss();
                    AnalyticsLogger.logEvent(ExportCsvClickListener.this.activity, "more_share_item", false);
                    ExtFunctionsKt.saveScanDataToFile(ExportCsvClickListener.this.activity, ExportCsvClickListener.this.csvData, Boolean.valueOf(false), true, false);
                } catch (Exception e) {
                    Log.e("TAG", "exportCSV:" + e);
                    Toast.makeText(ExportCsvClickListener.this.activity, "Something went wrong", 0).show();
                }
            } else if (this.saveRadio.isChecked() && ExtFunctionsKt.canClickNow()) {
                // Saving also needs canClickNow to pass, and the file is written only later,
                // inside the permission callback.
                ExtFunctionsKt.requestStoragePermission(ExportCsvClickListener.this.activity, new SavePermissionCallback());
            }
        }
    }

    public ExportCsvClickListener(GenerateResultActivity generateResultActivity, HistoryModel historyModel) {
        this.activity = generateResultActivity;
        this.csvData = historyModel;
    }

    @Override
    public final void onClick(View view) {
        try {
            // Newer Android versions show a popup, older ones a dialog with radio buttons
            if (Build.VERSION.SDK_INT >= 26) {
                GenerateResultActivity generateResultActivity = this.activity;
                // The popup from buildSubMenu is stored on the activity so the save and permission
                // handlers can dismiss it later.
                generateResultActivity.subMenuPopup = GenerateResultActivity.buildSubMenu(generateResultActivity, this.csvData, false);
                if (!this.activity.subMenuPopup.isShowing()) {
                    this.activity.subMenuPopup.setOutsideTouchable(true);
                    this.activity.subMenuPopup.setFocusable(true);
                    this.activity.subMenuPopup.setBackgroundDrawable(new ColorDrawable(0));
                    // Offsets are in pixels: 125 to the left and 20 up from the anchor's
                    // lower-left corner.
                    this.activity.subMenuPopup.showAsDropDown(view, -125, -20);
                } else {
                    if (this.activity.subMenuPopup.isShowing()) {
                        this.activity.subMenuPopup.dismiss();
                    }
                    this.activity.subMenuPopup = null;
                }
            } else {
                // A dialog left from an earlier click is dismissed and dropped before a new one is
                // built, so two are not shown at once.
                if (this.activity.subMenuDialog != null) {
                    this.activity.subMenuDialog.dismiss();
                    this.activity.subMenuDialog = null;
                }
                GenerateResultActivity generateResultActivity2 = this.activity;
                generateResultActivity2.subMenuDialog = ExtFunctionsKt.createSubMenuDialog(generateResultActivity2);
                RadioButton radioButton = (RadioButton) this.activity.subMenuDialog.findViewById(R.id.saveRadioBtn);
                RadioButton radioButton2 = (RadioButton) this.activity.subMenuDialog.findViewById(R.id.shareRadioBtn);
                Button button = (Button) this.activity.subMenuDialog.findViewById(R.id.doneOptionsBtn);
                // The done button starts enabled and tinted with the accent colour only when a
                // radio is already checked; otherwise it gets the plain background and stays
                // disabled.
                if (radioButton.isChecked() || radioButton2.isChecked()) {
                    button.getBackground().setColorFilter(this.activity.accentColor, PorterDuff.Mode.SRC_IN);
                    button.setEnabled(true);
                } else {
                    button.setBackground(AppCompatResources.getDrawable(this.activity, R.drawable.bg_btn));
                    button.setEnabled(false);
                }
                // Both listeners ignore the new checked state, so any change on either radio
                // enables and tints the button.
                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                        button.getBackground().setColorFilter(ExportCsvClickListener.this.activity.accentColor, PorterDuff.Mode.SRC_IN);
                        button.setEnabled(true);
                    }
                });
                radioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                        button.getBackground().setColorFilter(ExportCsvClickListener.this.activity.accentColor, PorterDuff.Mode.SRC_IN);
                        button.setEnabled(true);
                    }
                });
                // Done reads the radios when it is clicked rather than tracking every change.
                button.setOnClickListener(new DoneClickListener(radioButton, radioButton2));
                this.activity.subMenuDialog.show();
            }
        } catch (Exception e) {
            // Errors while building or showing the menu are logged, and the click has no other
            // effect.
            Log.e("TAG", "exportCSV:" + e);
        }
    }
}
