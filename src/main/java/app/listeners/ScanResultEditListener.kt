package app.listeners

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.dialogs.canClickNow
import app.history.ScannedBarcodeInfoFragment
import app.model.HistoryModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity
import com.google.gson.Gson

/**
 * The "Edit" row of the scan result fragment's more-options popup (MultiClickListener2(5)): opens
 * the shown scan in GenerateInfoActivity, as the result activity's edit (ActionClickHandler) does.
 * The main screen starts it with request 1003, whose result the fragment reloads on.
 */
class ScanResultEditListener(private val fragment: ScannedBarcodeInfoFragment, private val model: HistoryModel?) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (canClickNow()) {
            fragment.popup?.dismiss()
            val scan = model?.scanData ?: return
            val bundle = Bundle()
            // CLIPBOARD entries open as TEXT and APPS entries as URL; a QR code keeps its content
            // type, another barcode opens as its format (the row's type is the format name then).
            if (scan.scannedType == "CLIPBOARD") {
                bundle.putString("filter_type", "TEXT")
            } else if (scan.scannedType == "APPS") {
                bundle.putString("filter_type", "URL")
            } else if (fragment.format == "QR Code") {
                bundle.putString("filter_type", scan.scannedType)
            } else {
                bundle.putString("filter_type", scan.scannedType)
            }
            bundle.putString("content", scan.scannedCode)
            bundle.putInt("id", scan.scannedId)
            bundle.putString("from_screen", "ScannedInfo")
            bundle.putBoolean("scan_model", true)
            bundle.putBoolean("is_edit", true)
            bundle.putString("model", Gson().toJson(scan))
            val activity = fragment.activity ?: return
            val intent = Intent(activity, GenerateInfoActivity::class.java)
            intent.putExtra("generate_info", bundle)
            activity.startActivityForResult(intent, 1003)
        }
    }
}
