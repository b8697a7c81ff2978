package app.history

import android.os.Build
import android.view.View
import androidx.appcompat.widget.c1_2
import androidx.appcompat.widget.d1_2
import app.dialogs.AppUtils
import app.model.HistoryModel
import ng.e_2
import ng.g0_2
import ng.t0_2

class SaveClickListener(
    val owner: ScannedBarcodeInfoFragment,
    val data: HistoryModel,
    val favourite: Boolean?,
    val shareFlag: Boolean,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val owner = owner
        val data = data
        val favourite = favourite
        val shareFlag = shareFlag
        // Nothing happens when AppUtils.canPerformAction() returns false; exceptions are logged
        // under "TAG".
        if (AppUtils.canPerformAction()) {
            try {
                // On API 29 and below, saving waits for the storage permission check; newer
                // versions skip it and close the popups before handing off.
                if (Build.VERSION.SDK_INT <= 29) {
                    // Skipped entirely when mContext is null.
                    owner.mContext?.let {
                        AppUtils.checkStoragePermission(
                            it,
                            ScannedBarcodeInfoFragment.SaveOptionCallback(owner, data, favourite, shareFlag)
                        )
                    }
                } else {
                    owner.exportPopup?.dismiss()
                    owner.morePopup?.dismiss()
                    e_2.b(
                        g0_2.a(t0_2.c),
                        null,
                        ScannedBarcodeInfoFragment.SaveOptionCoroutine(owner, data, favourite, shareFlag, null),
                        3
                    )
                }
            } catch (e: Exception) {
                d1_2.b(c1_2.b("saveCSV: ", e), Unit, "TAG")
            }
        }
    }
}
