/*
 * Routes View clicks to one screen-specific action chosen by clickType, casting the untyped target
 * to the class that case expects. Cases 3 and 4 build DeleteDialog instances for the history lists
 * and show them only when their fragment is not in selection or pending-refresh mode. Case 5 saves
 * the scanned item into prefs before opening the QR code screen, and case 6 opens a book search by
 * ISBN. Any other clickType calls performAction on an ActionTarget.
 */
package app.listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.HelpActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.QrCodeActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity

import app.actions.ActionTarget

import app.history.BatchRemoveCallback
import app.history.BatchScanningResultFragment
import app.history.HistoryBaseFragment
import app.history.HistoryClickListener
import app.history.HistoryDialogListener
import app.history.ScannedBarcodeInfoFragment

import app.dialogs.AnalyticsLogger
import app.dialogs.BookDetailsDialog
import app.dialogs.CustomBarcodeDialog
import app.dialogs.DeleteDialog
import app.dialogs.ResultActions2
import app.dialogs.canClickNow
import app.dialogs.ScanUtils

/**
 * target is held as Any and cast on each click, so a target whose class does not match clickType
 * throws ClassCastException when clicked rather than when constructed.
 */
class ClickDispatcher(
    private val target: Any,
    private val clickType: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (clickType) {
            0 -> {
                val a = target as GenerateInfoActivity
                a.locationText?.setText("")
                a.locationIcon?.visibility = View.GONE
            }

            1 -> {
                val a = target as GenerateResultActivity
                // An empty displayResult is skipped, so openResult is never called with nothing to
                // act on.
                if (a.parsedResult.displayResult != "") {
                    ResultActions2.openResult(a,a.parsedResult.displayResult)
                }
            }

            2 -> {
                val a = target as HelpActivity
                a.onBackPressed()
            }

            3 -> {
                val f = target as BatchScanningResultFragment
                if (canClickNow()) {
                    // Close search popup if open
                    f.searchPopup?.let { popup ->
                        if (popup.isShowing) popup.dismiss()
                        // The reference is cleared even when the popup was already hidden, so
                        // later code sees no popup.
                        f.searchPopup = null
                    }
                    if (f.allItems.isNotEmpty()) {
                        f.context?.let {
                            val dialog = DeleteDialog(it, BatchRemoveCallback(f))
                            // optionsDialog is kept even in selection mode, where the dialog is
                            // built but never shown.
                            f.optionsDialog = dialog

                            if (!f.isSelectionMode) {
                                // Any exception from show is swallowed, leaving the dialog unshown
                                // without crashing the click.
                                try {
                                    dialog.show()
                                } catch (e: Exception) {
                                }
                            }
                        }
                    } else {
                        // With no items there is nothing to delete, so only a short no-history
                        // message appears.
                        Toast.makeText(
                            f.context,
                            f.context?.getString(R.string.no_history),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            4 -> {
                val f = target as HistoryBaseFragment
                if (canClickNow()) {
                    // Each tab gets its own DeleteDialog callback; currentTab values other than 0
                    // and 1 do nothing.
                    when (f.currentTab) {
                        0 -> {
                            f.mContext?.let { context ->

                                f.dialogHelper = DeleteDialog(context, HistoryClickListener(f))

                                // Tab 0 only reads pendingRefresh; the dialog shows while it is
                                // false.
                                if (!f.pendingRefresh) {
                                    try {
                                        f.dialogHelper!!.show()
                                    } catch (e: Exception) {
                                    }
                                }
                            }
                        }

                        1 -> {
                            f.mContext?.let { context ->

                                f.dialogHelper = DeleteDialog(context, HistoryDialogListener(f))
                                if (!f.pendingRefresh) {
                                    try {
                                        f.dialogHelper?.show()
                                        // Set only after show returns, so an exception leaves the
                                        // flag false and the next click can retry; while it is
                                        // true, further clicks replace dialogHelper without
                                        // showing it.
                                        f.pendingRefresh = true
                                    } catch (e: Exception) {
                                    }
                                }
                            }
                        }
                    }
                }
            }

            5 -> {
                val b = target as ScannedBarcodeInfoFragment

                // The item's fields are written to prefs before the launch; when prefs is null
                // every write is skipped silently.
                b.prefs?.putInt2("barcode_id", b.barcodeId)
                b.prefs?.putInt2("LIST_ITEM", b.listItem)
                b.prefs?.putInt2("bookmark", b.bookmarkState)
                b.prefs?.putString2("qr_date_time", b.scanDateTime.toString())
                b.prefs?.putBoolean2("from_scan_fragment", true)
                b.prefs?.putString2("format", b.barcodeFormat)
                b.prefs?.putString2("qr_result", b.qrResult)

                // Without a host activity the prefs are still written but no screen opens.
                b.hostActivity?.let { host ->
                    val intent2: Intent

                    intent2 = Intent(b.fragmentContext, QrCodeActivity::class.java)

                    // Request code 1122 lets the host's onActivityResult tell this result apart
                    // from others.
                    host.startActivityForResult(intent2, 1122)
                }
            }

            6 -> {
                val a = target as UpdatedScannedBarcodeInfoActivity
                AnalyticsLogger.logEvent(a,"scan_result_search",false)

                // A comma in resultContent means the ISBN comes from its second comma-separated
                // field, e.g. "x,ISBN:978" gives "ISBN:978"; the comma guarantees that field
                // exists.
                var isbn: String? = null
                if (a.resultContent?.contains(",") == true) {
                    isbn = if (a.resultContent?.contains(",") == true) {
                        a.resultContent?.split(",")?.toTypedArray()?.get(1)
                    } else {
                        a.resultContent
                    }
                    // A colon with a non-empty second part keeps only that second colon-separated
                    // part, so "ISBN:978" becomes "978", while "ISBN:" stays unchanged because its
                    // tail is empty.
                    if (isbn != null && isbn.contains(":") && isbn.split(":").toTypedArray()[1].isNotEmpty()) {
                        isbn = isbn.split(":").toTypedArray()[1]
                    }
                    // The value is appended to a Google Books ISBN query and opened in a custom
                    // tab only when the network is available; otherwise a toast asks the user to
                    // check the connection.
                    val uri = "http://books.google.co.uk/books?vid=isbn$isbn"
                    val intent4 = Uri.parse(uri)
                    if (ResultActions2.isNetworkAvailable(a)) {
                        try {
                            ScanUtils.openCustomTab(a,intent4.toString())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        Toast.makeText(
                            a,
                            a.getString(R.string.please_check_your_internet),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    // Without a comma the whole resultContent is used as the ISBN, giving the text
                    // null when it is null.
                    val intent: Uri = Uri.parse("http://books.google.co.uk/books?vid=isbn" + a.resultContent)
                    if (ResultActions2.isNetworkAvailable(a)) {
                        try {
                            ScanUtils.openCustomTab(a,intent.toString())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        Toast.makeText(
                            a,
                            a.getString(R.string.please_check_your_internet),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            7 -> {
                val d = target as CustomBarcodeDialog
                d.barcodeInput?.setText("")
                d.endImage?.visibility = View.GONE
            }

            8 -> {
                val d = target as BookDetailsDialog
                d.dismiss()

            }
            else -> {
                // Every clickType outside 0 to 8 lands here, so the target must be an
                // ActionTarget.
                val g = target as ActionTarget
                g.performAction()
            }
        }
    }
}
