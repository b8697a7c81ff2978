/*
 * Dispatches a click to one of three actions chosen by listenerId, and casts arg1 and arg2 to the
 * types that action needs. Id 0 opens a parsed result from QrCodeActivity. Id 1 runs a web search
 * on a scanned Result from a fragment. Any other id opens GenerateInfoActivity to edit a history
 * entry. Passing arguments of the wrong types for the id throws ClassCastException when the view
 * is clicked.
 */
package app.listeners

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.QrCodeActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.google.zxing.Result
import com.google.zxing.client.result.ParsedResult
import com.google.zxing.client.result.ResultParser
import app.history.ScannedBarcodeInfoFragment
import app.model.HistoryModel
import com.google.gson.Gson
import app.dialogs.ResultActions2
import app.dialogs.canClickNow

class ActionClickHandler(val arg1: Any?, val arg2: Any?, val listenerId: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (listenerId) {
            0 -> {
                val qc = arg1 as QrCodeActivity
                val ps = arg2 as ParsedResult
                ResultActions2.openResult(qc, ps.toString())
            }
            1 -> {
                val sb = arg1 as ScannedBarcodeInfoFragment

                val rs = arg2 as Result
                val qs = sb.fragmentContext
                if (qs != null) {
                    // The search text is the ZXing-parsed form of the raw Result, and nothing
                    // happens when the fragment has no context.
                    val searchQuery: String = ResultParser.parseResult(rs).toString()
                    ResultActions2.searchWeb(qs, searchQuery)
                }
            }
            else -> {
                val sa = arg1 as UpdatedScannedBarcodeInfoActivity
                val sm = arg2 as HistoryModel?
                if (canClickNow()) {
                    sa.activePopup?.dismiss()
                    var bundle: Bundle
                    val intent: Intent
                    // generateData takes precedence over scanData. When the model is null, or both
                    // of its parts are null, no screen opens.
                    if (sm?.generateData != null) {
                        bundle = Bundle()
                        // CLIPBOARD entries open as TEXT and APPS entries open as URL; any other
                        // scannedType is passed through unchanged.
                        if (sm.generateData?.scannedType == "CLIPBOARD") {
                            bundle.putString("filter_type", "TEXT")
                        } else if (sm.generateData?.scannedType == "APPS") {
                            bundle.putString("filter_type", "URL")
                        } else {
                            bundle.putString("filter_type", sm.generateData?.scannedType)
                        }
                        bundle.putString("content", sm.generateData?.scannedCode)
                        // The !! throws if scannedId is null, so an editable entry must carry an
                        // id.
                        bundle.putInt("id", sm.generateData?.scannedId!!)
                        bundle.putString("from_screen", "UpdatedScanned")
                        // scan_model false marks a generated entry, and only this branch passes
                        // the activity's qrStyleModel.
                        bundle.putBoolean("scan_model", false)
                        bundle.putString("qr_style_model", sa.qrStyleModel)
                        bundle.putBoolean("is_edit", true)
                        bundle.putString("model", Gson().toJson(sm.generateData))
                        intent = Intent(sa, GenerateInfoActivity::class.java)
                        intent.putExtra("generate_info", bundle)
                        // The edit result comes back to the activity's onActivityResult with
                        // request code 1002.
                        sa.startActivityForResult(intent, 1002)
                    } else if (sm?.scanData != null) {
                        bundle = Bundle()
                        if (sm.scanData?.scannedType == "CLIPBOARD") {
                            bundle.putString("filter_type", "TEXT")
                        } else if (sm.scanData?.scannedType == "APPS") {
                            bundle.putString("filter_type", "URL")
                        } else {
                            // For other scan types the activity's filterType is used unless it is
                            // "QR Code"; in that case the entry's own scannedType is used, so
                            // filterType "QR Code" with type "EMAIL" gives EMAIL.
                            if (sa.filterType == "QR Code") {
                                bundle.putString("filter_type", sm.scanData?.scannedType)
                            } else {
                                bundle.putString("filter_type", sa.filterType)
                            }
                        }
                        bundle.putString("content", sm.scanData?.scannedCode)
                        bundle.putInt("id", sm.scanData?.scannedId!!)
                        bundle.putString("from_screen", "UpdatedScanned")
                        // scan_model true marks a scanned entry, and no qr_style_model is sent in
                        // this branch.
                        bundle.putBoolean("scan_model", true)
                        bundle.putBoolean("is_edit", true)
                        bundle.putString("model", Gson().toJson(sm.scanData))
                        intent = Intent(sa, GenerateInfoActivity::class.java)
                        intent.putExtra("generate_info", bundle)
                        sa.startActivityForResult(intent, 1002)
                    }
                }
            }
        }
    }
}
