package app.createqr.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import app.dialogs.AnalyticsLogger
import app.dialogs.popupWindow
import app.dialogs.popupWindowAlt
import app.dialogs.saveScanDataToFile
import app.history.HistoryAdapter
import app.model.HistoryModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The "more" popup of a history row: delete, share as text, edit, export as CSV or TXT. isScan
 * tells a scanned row from a created one.
 */
fun HistoryAdapter.showOptionsMenu(historyModel: HistoryModel, isScan: Boolean, position: Int): PopupWindow {
    val view = LayoutInflater.from(context).inflate(R.layout.layout_options_view_single_item, null)
    view.findViewById<View>(R.id.deleteTXT).setOnClickListener {
        popupWindow?.dismiss()
        callback.onItemClicked(historyModel, position)
    }
    view.findViewById<View>(R.id.shareContent).setOnClickListener(ShareClickListener(this, historyModel, isScan))
    view.findViewById<View>(R.id.editContent).setOnClickListener {
        popupWindow?.dismiss()
        callback.onItemRecycled(historyModel)
    }
    view.findViewById<View>(R.id.exportCSV).setOnClickListener(OptionsMenuClickListener(this, historyModel, isScan, view))
    view.findViewById<View>(R.id.exportTXT).setOnClickListener(OptionsDialogClickListener(this, historyModel, isScan, view))
    return PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
}

/**
 * The export sub-menu of a row (API 26 and above): share the CSV/TXT file, or save it to Downloads.
 */
fun HistoryAdapter.showShareMenu(historyModel: HistoryModel, isScan: Boolean, isTxt: Boolean): PopupWindow {
    val view = LayoutInflater.from(context).inflate(R.layout.layout_options_sub_menu, null)
    view.findViewById<View>(R.id.shareQRData).setOnClickListener(ShareQrClickListener(this, historyModel, isScan, isTxt))
    view.findViewById<View>(R.id.saveCSV).setOnClickListener(SaveCsvClickListener(this, historyModel, isScan, isTxt))
    return PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
}

/** The text a row shares: its code. */
fun HistoryAdapter.formatResultText(historyModel: HistoryModel, isScan: Boolean): String =
    (if (isScan) historyModel.scanData?.scannedCode else historyModel.generateData?.scannedCode) ?: ""

/** Shares the row as a CSV or TXT file (saveScanDataToFile hands an outside file to the share sheet). */
fun createShareMenu(adapter: HistoryAdapter, historyModel: HistoryModel, isScan: Boolean, isTxt: Boolean) {
    AnalyticsLogger.logEvent(adapter.context, "more_share_item", false)
    adapter.context.saveScanDataToFile(historyModel, isScan, true, isTxt)
}

/** Storage-permission answer of a row save: when granted, closes the menus and saves in the background. */
class ShareSubMenuDismissHandler(
    private val adapter: HistoryAdapter,
    private val historyModel: HistoryModel,
    private val isScan: Boolean,
    private val isTxt: Boolean
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (granted) {
            popupWindowAlt?.dismiss()
            popupWindow?.dismiss()
            CoroutineScope(Dispatchers.IO).launch { adapter.subMenuSaveCoroutine(historyModel, isScan, isTxt) }
        }
    }
}
