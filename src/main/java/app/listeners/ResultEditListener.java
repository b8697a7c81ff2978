/*
 * Opens GenerateInfoActivity to edit a generated QR entry. It dismisses the options popup, then
 * packs the entry's filter type, content, id, the activity's style model and a Gson JSON copy of
 * the whole model into a Bundle. That Bundle is sent under the generate_info extra, and the screen
 * is started for a result. Nothing is launched when the item has no generate data.
 */
package app.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import androidx.activity.ComponentActivity;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity;

import java.util.Objects;

import com.google.gson.Gson;
import app.model.HistoryModel;
import app.dialogs.ExtFunctionsKt;

public final class ResultEditListener implements View.OnClickListener {
    public final GenerateResultActivity activity;
    public final HistoryModel item;

    public ResultEditListener(GenerateResultActivity activity, HistoryModel item) {
        this.activity = activity;
        this.item = item;
    }

    public final void onClick(View it) {
        this.activity.optionsPopup.dismiss();
        if (this.item.getGenerateData() != null) {
            Bundle info = new Bundle();
            String scannedType = this.item.getGenerateData().getScannedType();
            // A null scanned type throws here instead of reaching the string comparisons.
            Objects.requireNonNull(scannedType);
            // APPS entries open with filter type URL, CLIPBOARD entries with TEXT, and every other
            // type passes through unchanged.
            if (!scannedType.equals("APPS")) {
                if (!scannedType.equals("CLIPBOARD")) {
                    info.putString("filter_type", this.item.getGenerateData().getScannedType());
                } else {
                    info.putString("filter_type", "TEXT");
                }
            } else {
                info.putString("filter_type", "URL");
            }
            info.putString("content", this.item.getGenerateData().getScannedCode());
            info.putInt("id", this.item.getGenerateData().getScannedId());
            info.putString("from_screen", "GenerateResult");
            // scan_model false and is_edit true, together with from_screen GenerateResult,
            // describe this launch to GenerateInfoActivity as an edit of a generated entry.
            info.putBoolean("scan_model", false);
            info.putString("qr_style_model", this.activity.stylishQrModel);
            info.putBoolean("is_edit", true);
            info.putString("model", new Gson().toJson(this.item.getGenerateData()));
            Intent intent = new Intent(this.activity, GenerateInfoActivity.class);
            intent.putExtra("generate_info", info);
            ComponentActivity componentActivity = this.activity;
            PopupWindow popupWindow = ExtFunctionsKt.popupWindow;
            // The edit screen's result comes back to this activity under request code 1001.
            componentActivity.startActivityForResult(intent, 1001);
        }
    }
}
