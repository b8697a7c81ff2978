/*
 * Handles a tap on the export option of the generate-result screen by offering save or share for
 * the screen's HistoryModel. On API 26 and above it builds a popup with
 * GenerateResultActivity.buildSubMenu and anchors it under the tapped view. On older levels it
 * shows a dialog with save and share radio buttons and a Done button. The popup, dialog, options
 * popup and export file all live on the activity, so this listener reads and clears the activity's
 * fields rather than keeping its own. Any exception on either path is caught and logged.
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

import app.dialogs.AnalyticsLogger;
import app.dialogs.ExtFunctionsKt;
import app.model.HistoryModel;
import androidx.appcompat.content.res.AppCompatResources;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ExportOptionsListener implements View.OnClickListener {
    public final GenerateResultActivity activity;
    public final HistoryModel generateData;

    @Override
    public final void onClick(View view) {
        try {
            // API 26 and above use the anchored popup from buildSubMenu, passing true as its third
            // argument. Lower levels fall back to the dialog, whose controls are looked up by id.
            if (Build.VERSION.SDK_INT >= 26) {
                GenerateResultActivity generateResultActivity = this.activity;
                // A new popup is built on every tap and stored on the activity, so later taps and
                // other code reach the same instance through the activity.
                generateResultActivity.subMenuPopup = GenerateResultActivity.buildSubMenu(generateResultActivity, this.generateData, true);
                if (!this.activity.subMenuPopup.isShowing()) {
                    this.activity.subMenuPopup.setOutsideTouchable(true);
                    this.activity.subMenuPopup.setFocusable(true);
                    // ColorDrawable(0) is a fully transparent background, so only the popup's own
                    // layout is drawn.
                    this.activity.subMenuPopup.setBackgroundDrawable(new ColorDrawable(0));
                    // The popup's top-left corner sits 125 pixels left of and 20 pixels above the
                    // anchor's bottom-left corner.
                    this.activity.subMenuPopup.showAsDropDown(view, -125, -20);
                } else if (this.activity.subMenuPopup.isShowing()) {
                    this.activity.subMenuPopup.dismiss();
                    // Clearing the field after dismissing lets code elsewhere test for null to
                    // learn that no popup is open.
                    this.activity.subMenuPopup = null;
                }
            } else {
                // A dialog left over from an earlier tap is dismissed and dropped first, so the
                // activity never references two sub-menu dialogs at once.
                if (this.activity.subMenuDialog != null) {
                    this.activity.subMenuDialog.dismiss();
                    this.activity.subMenuDialog = null;
                }
                this.activity.subMenuDialog = ExtFunctionsKt.createSubMenuDialog(this.activity);
                RadioButton saveRadioBtn = this.activity.subMenuDialog.findViewById(R.id.saveRadioBtn);
                RadioButton shareRadioBtn = this.activity.subMenuDialog.findViewById(R.id.shareRadioBtn);
                Button doneOptionsBtn = this.activity.subMenuDialog.findViewById(R.id.doneOptionsBtn);
                // Done starts enabled and tinted with the accent colour only if an option is
                // already checked. Otherwise it gets the plain bg_btn drawable and stays disabled
                // until a radio button changes.
                if (saveRadioBtn.isChecked() || shareRadioBtn.isChecked()) {
                    doneOptionsBtn.getBackground().setColorFilter(this.activity.accentColor, PorterDuff.Mode.SRC_IN);
                    doneOptionsBtn.setEnabled(true);
                } else {
                    doneOptionsBtn.setBackground(AppCompatResources.getDrawable(this.activity, R.drawable.bg_btn));
                    doneOptionsBtn.setEnabled(false);
                }
                // The checked flag z is ignored. Any change on either radio button enables Done
                // and reapplies the accent tint.
                saveRadioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                        doneOptionsBtn.getBackground().setColorFilter(ExportOptionsListener.this.activity.accentColor, PorterDuff.Mode.SRC_IN);
                        doneOptionsBtn.setEnabled(true);
                    }
                });
                shareRadioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                        doneOptionsBtn.getBackground().setColorFilter(ExportOptionsListener.this.activity.accentColor, PorterDuff.Mode.SRC_IN);
                        doneOptionsBtn.setEnabled(true);
                    }
                });
                doneOptionsBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The dialog and the options popup close before either action runs, so the
                        // export happens with no menu on screen.
                        ExportOptionsListener.this.activity.subMenuDialog.dismiss();
                        ExportOptionsListener.this.activity.optionsPopup.dismiss();
                        // Share is tested first and needs no permission. It passes true as the
                        // fourth argument to saveScanDataToFile, where the save path passes false.
                        if (shareRadioBtn.isChecked()) {
                            try {
                                if (ExportOptionsListener.this.activity.subMenuPopup != null) {
                                    ExportOptionsListener.this.activity.subMenuPopup.dismiss();
                                    ExportOptionsListener.this.activity.subMenuPopup = null;
                                }
                                ExportOptionsListener.this.activity.optionsPopup.dismiss();
                                AnalyticsLogger.logEvent(ExportOptionsListener.this.activity, "more_share_item", false);
                                ExportOptionsListener exportOptionsListener = ExportOptionsListener.this;
                                ExtFunctionsKt.saveScanDataToFile(exportOptionsListener.activity, exportOptionsListener.generateData, Boolean.FALSE, true, true);
                            } catch (Exception e) {
                                Log.e("TAG", "exportCSV:" + e);
                            }
                        } else if (saveRadioBtn.isChecked() && ExtFunctionsKt.canClickNow()) {
                            ExtFunctionsKt.requestStoragePermission(ExportOptionsListener.this.activity, new Function1<Boolean, Unit>() {
                                @Override
                                public Unit invoke(Boolean bool) {
                                    try {
                                        // A denied permission does nothing. On grant, the data is
                                        // written, and the outcome of saveScanDataToFile picks
                                        // between the success toast and the error toast.
                                        if (bool.booleanValue()) {
                                            if (ExportOptionsListener.this.activity.subMenuPopup != null) {
                                                ExportOptionsListener.this.activity.subMenuPopup.dismiss();
                                                ExportOptionsListener.this.activity.subMenuPopup = null;
                                            }
                                            ExportOptionsListener.this.activity.optionsPopup.dismiss();
                                            ExportOptionsListener exportOptionsListener = ExportOptionsListener.this;
                                            if (ExtFunctionsKt.saveScanDataToFile(exportOptionsListener.activity, exportOptionsListener.generateData, Boolean.FALSE, false, true)) {
                                                AnalyticsLogger.logEvent(ExportOptionsListener.this.activity, "more_save_as_txt", false);
                                                // The toast reads the activity's exportFile after
                                                // the save has returned true. The text is the
                                                // txt_data_saved string, then "in ", then the
                                                // absolute path. Length 0 is Toast.LENGTH_SHORT.
                                                Toast.makeText(ExportOptionsListener.this.activity, ExportOptionsListener.this.activity.getString(R.string.txt_data_saved) + "in " + ExportOptionsListener.this.activity.exportFile.getAbsolutePath(), 0).show();
                                            } else {
                                                Toast.makeText(ExportOptionsListener.this.activity, "Something went wrong", 0).show();
                                            }
                                        }
                                    } catch (Exception e) {
                                        Log.e("TAG", "saveCSV:" + e);
                                    }
                                    return null;
                                }
                            });
                        }
                    }
                });
                // The dialog is shown only after all three listeners are attached, so no tap can
                // reach an unwired control.
                this.activity.subMenuDialog.show();
            }
        } catch (Exception e) {
            // A null from any findViewById lookup above throws here as a NullPointerException, and
            // the error is only logged.
            Log.e("TAG", "exportCSV:" + e);
        }
    }

    public ExportOptionsListener(GenerateResultActivity generateResultActivity, HistoryModel historyModel) {
        this.activity = generateResultActivity;
        this.generateData = historyModel;
    }
}
