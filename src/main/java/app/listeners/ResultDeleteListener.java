/*
 * Deletes the generated entry behind a HistoryModel from the scan database, logs more_delete_item,
 * and closes GenerateResultActivity with result code 0 (RESULT_CANCELED). The options popup is
 * dismissed first in every case. When the item has no generate data, nothing else happens.
 */
package app.listeners;

import android.view.View;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity;

import java.util.ArrayList;

import app.database.query.ScanHistoryDao;
import app.model.HistoryModel;
import app.dialogs.AnalyticsLogger;

public final class ResultDeleteListener implements View.OnClickListener {
    public final GenerateResultActivity activity;
    public final HistoryModel item;

    public ResultDeleteListener(GenerateResultActivity activity, HistoryModel item) {
        this.activity = activity;
        this.item = item;
    }

    public final void onClick(View it) {
        this.activity.optionsPopup.dismiss();
        ArrayList<Integer> list = new ArrayList<>();
        if (this.item.getGenerateData() != null) {
            AnalyticsLogger.logEvent(this.activity, "more_delete_item", false);
            list.add(Integer.valueOf(this.item.getGenerateData().getScannedId()));
            ((ScanHistoryDao) this.activity.scanDatabase.scanDao()).deleteGenerateByIds(list);
            this.activity.setResult(0, null);
            this.activity.finish();
        }
    }
}
