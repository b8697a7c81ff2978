/*
 * Saves one result's scan data as a TXT or CSV file, chosen by a constructor flag, and reports the
 * outcome in a toast. On API 29 and below, a click first asks for storage permission, and the
 * nested callback saves once it is granted. On newer versions, the click saves directly. Both
 * paths close the activity's dropdown and options popups, call the shared file writer with the
 * share flag false, and show the saved path on success.
 */
package app.listeners;

import android.util.Log;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity;

import kotlin.jvm.functions.Function1;
import app.model.HistoryModel;
import app.dialogs.AnalyticsLogger;
import app.dialogs.ExtFunctionsKt;

public final class SaveClickListener implements View.OnClickListener {
    public final GenerateResultActivity activity;
    /**
     * True selects TXT and false selects CSV, for the file writer as well as for the analytics
     * event and the success message.
     */
    public final boolean isTxt;
    public final HistoryModel saveData;
    /**
     * Always false, because the constructor sets it without looking at its arguments.
     */
    public final boolean withHeader;

    /* Saves the data once the storage permission request has returned. */
    public static final class PermissionCallback implements Function1 {
        /**
         * Outer listener whose activity, data and flags are read when the callback fires, not when
         * it is created.
         */
        public final SaveClickListener listener;

        public PermissionCallback(SaveClickListener saveClickListener) {
            this.listener = saveClickListener;
        }

        @Override
        public final Object invoke(Object obj) {
            try {
                // A denial leaves the popups open and shows nothing.
                if (((Boolean) obj).booleanValue()) {
                    if (this.listener.activity.subMenuPopup != null) {
                        this.listener.activity.subMenuPopup.dismiss();
                        this.listener.activity.subMenuPopup = null;
                    }
                    // Assumes an options popup exists; if it is null, the exception is caught
                    // below and only logged.
                    this.listener.activity.optionsPopup.dismiss();
                    if (ExtFunctionsKt.saveScanDataToFile(this.listener.activity, this.listener.saveData, this.listener.withHeader, false, this.listener.isTxt)) {
                        if (this.listener.isTxt) {
                            AnalyticsLogger.logEvent(this.listener.activity, "more_save_as_txt", false);
                            StringBuilder sb = new StringBuilder();
                            sb.append(this.listener.activity.getString(R.string.txt_data_saved));
                            sb.append("in ");
                            sb.append(this.listener.activity.exportFile.getAbsolutePath());
                            Toast.makeText(this.listener.activity, sb.toString(), 0).show();
                        } else {
                            AnalyticsLogger.logEvent(this.listener.activity, "more_save_as_csv", false);
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append(this.listener.activity.getString(R.string.csv_data_saved));
                            sb2.append("in ");
                            sb2.append(this.listener.activity.exportFile.getAbsolutePath());
                            Toast.makeText(this.listener.activity, sb2.toString(), 0).show();
                        }
                    } else {
                        Toast.makeText(this.listener.activity, "Something went wrong", 0).show();
                    }
                }
            } catch (Exception e) {
                Log.e("TAG", "saveCSV:" + e);
            }
            return null;
        }
    }

    public SaveClickListener(GenerateResultActivity generateResultActivity, HistoryModel historyModel, boolean z) {
        this.activity = generateResultActivity;
        this.saveData = historyModel;
        this.withHeader = false;
        this.isTxt = z;
    }

    @Override
    public final void onClick(View view) {
        // canClickNow gates the whole click; when it returns false, nothing happens.
        if (ExtFunctionsKt.canClickNow()) {
            try {
                // Older Android versions need the storage permission before writing the file
                if (Build.VERSION.SDK_INT <= 29) {
                    // The save steps then run inside the callback, so this branch writes nothing
                    // itself.
                    ExtFunctionsKt.requestStoragePermission(this.activity, new PermissionCallback(this));
                } else {
                    if (this.activity.subMenuPopup != null) {
                        this.activity.subMenuPopup.dismiss();
                        this.activity.subMenuPopup = null;
                    }
                    this.activity.optionsPopup.dismiss();
                    // true means the file was written; the toast then reads its location from the
                    // activity's export file field.
                    if (ExtFunctionsKt.saveScanDataToFile(this.activity, this.saveData, this.withHeader, false, this.isTxt)) {
                        if (this.isTxt) {
                            AnalyticsLogger.logEvent(this.activity, "more_save_as_txt", false);
                            StringBuilder sb = new StringBuilder();
                            sb.append(this.activity.getString(R.string.txt_data_saved));
                            sb.append("in ");
                            sb.append(this.activity.exportFile.getAbsolutePath());
                            Toast.makeText(this.activity, sb.toString(), 0).show();
                        } else {
                            AnalyticsLogger.logEvent(this.activity, "more_save_as_csv", false);
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append(this.activity.getString(R.string.csv_data_saved));
                            sb2.append("in ");
                            sb2.append(this.activity.exportFile.getAbsolutePath());
                            Toast.makeText(this.activity, sb2.toString(), 0).show();
                        }
                    } else {
                        // A false result gets a generic failure toast, while thrown errors are
                        // only logged.
                        Toast.makeText(this.activity, "Something went wrong", 0).show();
                    }
                }
            } catch (Exception e) {
                Log.e("TAG", "saveCSV:" + e);
            }
        }
    }
}
