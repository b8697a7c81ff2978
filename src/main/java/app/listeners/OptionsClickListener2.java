/*
 * Click listener whose mode 0 shares the result's display text and whose other modes open the
 * more-options popup for a generated result. The popup wraps the activity's generated data in one
 * history model and gives that same object to the CSV export, TXT export, delete and edit
 * handlers. The share row gets only the activity. The popup is stored on the activity, where the
 * share and CSV handlers dismiss it.
 */
package app.listeners;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity;

import java.util.Objects;
import app.model.HistoryModel;
import app.dialogs.AnalyticsLogger;
import app.dialogs.PrefsStore;
import app.dialogs.ResultActions2;

public final class OptionsClickListener2 implements View.OnClickListener {
    public final GenerateResultActivity activity;
    /**
     * 0 means share the text; other values open the options popup.
     */
    public final int mode;

    public OptionsClickListener2(GenerateResultActivity generateResultActivity, int i) {
        this.mode = i;
        this.activity = generateResultActivity;
    }

    @Override
    public final void onClick(View view) {
        int i;
        switch (this.mode) {
            case 0:
                GenerateResultActivity generateResultActivity = this.activity;
                // Nothing is shared when the display text is empty.
                if (!Objects.equals(generateResultActivity.parsedResult.getDisplayResult(), "")) {
                    ResultActions2.ActionHandler.shareText(generateResultActivity, generateResultActivity.parsedResult.getDisplayResult());
                    return;
                }
                return;
            default:
                GenerateResultActivity generateResultActivity2 = this.activity;
                AnalyticsLogger.logEvent(generateResultActivity2, "more_option_clicked", false);
                // Only the generated data is filled in, with null and an empty string for the
                // other arguments; the generated data can itself be null, as the bookmark tasks
                // check.
                HistoryModel historyModel = new HistoryModel(null, generateResultActivity2.generateData, "");
                View inflate = ((LayoutInflater) generateResultActivity2.getSystemService("layout_inflater")).inflate(R.layout.layout_options_view_single_item, null);
                FrameLayout frameLayout = (FrameLayout) inflate.findViewById(R.id.deleteTXT);
                FrameLayout frameLayout2 = (FrameLayout) inflate.findViewById(R.id.shareContent);
                FrameLayout frameLayout3 = (FrameLayout) inflate.findViewById(R.id.editContent);
                FrameLayout frameLayout4 = (FrameLayout) inflate.findViewById(R.id.exportCSV);
                FrameLayout frameLayout5 = (FrameLayout) inflate.findViewById(R.id.exportTXT);
                // Editing is only offered when history is being saved
                if (PrefsStore.getInstance(generateResultActivity2).getBoolean("saveHistory")) {
                    frameLayout3.setVisibility(0);
                } else {
                    frameLayout3.setVisibility(8);
                }
                frameLayout2.setOnClickListener(new ShareContentClickListener(generateResultActivity2));
                frameLayout4.setOnClickListener(new ExportCsvClickListener(generateResultActivity2, historyModel));
                frameLayout5.setOnClickListener(new ExportOptionsListener(generateResultActivity2, historyModel));
                frameLayout.setOnClickListener(new ResultDeleteListener(generateResultActivity2, historyModel));
                frameLayout3.setOnClickListener(new ResultEditListener(generateResultActivity2, historyModel));
                // Width and height of -2 are WRAP_CONTENT, and the final true makes the window
                // focusable.
                generateResultActivity2.optionsPopup = new PopupWindow(inflate, -2, -2, true);
                if (!generateResultActivity2.optionsPopup.isShowing()) {
                    generateResultActivity2.optionsPopup.setOutsideTouchable(true);
                    generateResultActivity2.optionsPopup.setFocusable(true);
                    // ColorDrawable(0) is fully transparent, so only the inflated layout is
                    // visible.
                    generateResultActivity2.optionsPopup.setBackgroundDrawable(new ColorDrawable(0));
                    // Density truncated to an int becomes the x offset in pixels; for example,
                    // 2.75 gives 2 and 3.0 gives 3.
                    int i4 = (int) generateResultActivity2.getResources().getDisplayMetrics().density;
                    // Right-to-left layout for Arabic shifts the popup to the left
                    if (PrefsStore.getInstance(generateResultActivity2).getString("dl_language").equalsIgnoreCase("ar")) {
                        i = -100;
                    } else {
                        i = i4;
                    }
                    // A y offset of 0 places the popup directly under the anchor view.
                    generateResultActivity2.optionsPopup.showAsDropDown(view, i, 0);
                    return;
                }
                if (generateResultActivity2.optionsPopup.isShowing()) {
                    generateResultActivity2.optionsPopup.dismiss();
                }
                generateResultActivity2.optionsPopup = null;
                return;
        }
    }
}
