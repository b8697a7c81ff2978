package app.listeners;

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
import app.resources.ResourceDrawables;
import com.applovin.impl.mw;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Handles the export option on a generated result. On API 26 and up it toggles a drop-down popup.
 * On older versions it builds a dialog that asks whether to save or share.
 */
public final class ExportOptionsListener implements View.OnClickListener {
    public final GenerateResultActivity activity;
    public final HistoryModel generateData;

    @Override
    public final void onClick(View view) {
        try {
            AnalyticsLogger.logEvent(this.activity, "more_save_as_txt", false);
            if (Build.VERSION.SDK_INT >= 26) {
                GenerateResultActivity generateResultActivity = this.activity;
                // A new popup replaces the activity field on every click. It is shown unless it
                // already reports itself as showing, in which case it is dismissed and the field
                // cleared.
                generateResultActivity.popupWindow = GenerateResultActivity.createPopupWindow(generateResultActivity, this.generateData, true);
                if (!this.activity.popupWindow.isShowing()) {
                    this.activity.popupWindow.setOutsideTouchable(true);
                    this.activity.popupWindow.setFocusable(true);
                    // The transparent background, outside-touchable and focusable settings
                    // together let a tap outside the popup close it.
                    this.activity.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                    // The offsets are pixels relative to the anchor view's bottom-left corner.
                    this.activity.popupWindow.showAsDropDown(view, -125, -20);
                } else if (this.activity.popupWindow.isShowing()) {
                    this.activity.popupWindow.dismiss();
                    this.activity.popupWindow = null;
                }
            } else {
                // Any earlier dialog is dismissed and dropped first, so only one options dialog is
                // held at a time.
                if (this.activity.optionsDialog != null) {
                    this.activity.optionsDialog.dismiss();
                    this.activity.optionsDialog = null;
                }
                this.activity.optionsDialog = ExtFunctionsKt.createSubMenuDialog(this.activity);
                RadioButton saveRadioBtn = this.activity.optionsDialog.findViewById(R.id.saveRadioBtn);
                RadioButton shareRadioBtn = this.activity.optionsDialog.findViewById(R.id.shareRadioBtn);
                Button doneOptionsBtn = this.activity.optionsDialog.findViewById(R.id.doneOptionsBtn);
                // Done is tinted with the accent color and enabled only when one choice is already
                // checked. Otherwise it gets the plain background and is disabled.
                if (saveRadioBtn.isChecked() || shareRadioBtn.isChecked()) {
                    doneOptionsBtn.getBackground().setColorFilter(this.activity.accentColor, PorterDuff.Mode.SRC_IN);
                    doneOptionsBtn.setEnabled(true);
                } else {
                    doneOptionsBtn.setBackground(ResourceDrawables.getDrawable(this.activity, R.drawable.bg_btn));
                    doneOptionsBtn.setEnabled(false);
                }
                // Checking either radio button enables Done. Nothing disables it again while the
                // dialog stays open.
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
                        // The dialog and the options menu both close before the chosen action
                        // runs.
                        ExportOptionsListener.this.activity.optionsDialog.dismiss();
                        ExportOptionsListener.this.activity.optionsMenu.dismiss();
                        // Share is tested first, so it wins if both report checked. It writes the
                        // file with the fourth argument true and asks for no storage permission
                        // here.
                        if (shareRadioBtn.isChecked()) {
                            try {
                                if (ExportOptionsListener.this.activity.popupWindow != null) {
                                    ExportOptionsListener.this.activity.popupWindow.dismiss();
                                    ExportOptionsListener.this.activity.popupWindow = null;
                                }
                                ExportOptionsListener.this.activity.optionsMenu.dismiss();
                                AnalyticsLogger.logEvent(ExportOptionsListener.this.activity, "more_share_item", false);
                                ExportOptionsListener exportOptionsListener = ExportOptionsListener.this;
                                ExtFunctionsKt.saveScanDataToFile(exportOptionsListener.activity, exportOptionsListener.generateData, Boolean.FALSE, true, true);
                            } catch (Exception e) {
                                mw.a(e, android.support.v4.media.b_2.b("exportCSV:"), "TAG");
                            }
                        } else if (saveRadioBtn.isChecked() && ExtFunctionsKt.canClickNow()) {
                            ExtFunctionsKt.requestStoragePermission(ExportOptionsListener.this.activity, new Function1<Boolean, Unit>() {
                                @Override
                                public Unit invoke(Boolean bool) {
                                    try {
                                        // If permission is denied, nothing else happens.
                                        if (bool.booleanValue()) {
                                            if (ExportOptionsListener.this.activity.popupWindow != null) {
                                                ExportOptionsListener.this.activity.popupWindow.dismiss();
                                                ExportOptionsListener.this.activity.popupWindow = null;
                                            }
                                            ExportOptionsListener.this.activity.optionsMenu.dismiss();
                                            ExportOptionsListener exportOptionsListener = ExportOptionsListener.this;
                                            if (ExtFunctionsKt.saveScanDataToFile(exportOptionsListener.activity, exportOptionsListener.generateData, Boolean.FALSE, false, true)) {
                                                AnalyticsLogger.logEvent(ExportOptionsListener.this.activity, "more_save_as_txt", false);
                                                // The message is the string resource followed
                                                // directly by "in " and the path. A null exportFile
                                                // throws here and is caught and logged below. Length
                                                // 0 is Toast.LENGTH_SHORT.
                                                Toast.makeText(ExportOptionsListener.this.activity, ExportOptionsListener.this.activity.getString(R.string.txt_data_saved) + "in " + ExportOptionsListener.this.activity.exportFile.getAbsolutePath(), 0).show();
                                            } else {
                                                Toast.makeText(ExportOptionsListener.this.activity, "Something went wrong", 0).show();
                                            }
                                        }
                                    } catch (Exception e) {
                                        mw.a(e, android.support.v4.media.b_2.b("saveCSV:"), "TAG");
                                    }
                                    return null;
                                }
                            });
                        }
                    }
                });
                // The dialog is shown only after every listener is attached.
                this.activity.optionsDialog.show();
            }
        } catch (Exception e) {
            // A failure while building the popup or the dialog is logged, not rethrown.
            mw.a(e, android.support.v4.media.b_2.b("exportCSV:"), "TAG");
        }
    }

    public ExportOptionsListener(GenerateResultActivity generateResultActivity, HistoryModel historyModel) {
        this.activity = generateResultActivity;
        this.generateData = historyModel;
    }
}
