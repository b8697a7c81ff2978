/*
 * Bottom-anchored sheet with a transparent window that offers five rows for importing, sharing and
 * saving CSV data and sharing and saving TXT data. onCreate inflates the layout, looks up each row
 * and gives it a click listener built from this dialog and an int code. callback is a public var,
 * so listeners handed the dialog can reach it. A tap outside the sheet closes it.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import androidx.constraintlayout.widget.ConstraintLayout
import app.listeners.ActionClickListener2
import app.listeners.ActionClickListener3
import app.listeners.ClickDispatcher3
import app.listeners.MenuClickListener
import app.listeners.ViewClickDispatcher
import app.qrscan.presenter.ScanStateListener
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

class MoreOptionsDialog(private val context: Context, var callback: ScanStateListener) : Dialog(context, R.style.CustomRatingDialog1) {
    /**
     * Row views stay null until onCreate has run.
     */
    var importCsvLayout: ConstraintLayout? = null
    var shareCsvLayout: ConstraintLayout? = null
    var saveCsvLayout: ConstraintLayout? = null
    var shareTxtLayout: ConstraintLayout? = null
    var saveTxtLayout: ConstraintLayout? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView.
        requestWindowFeature(1)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setGravity(Gravity.BOTTOM)
        setCanceledOnTouchOutside(true)
        setContentView(R.layout.layout_more_options_dialog)
        importCsvLayout = findViewById<ConstraintLayout>(R.id.cl_import_csv)
        shareCsvLayout = findViewById<ConstraintLayout>(R.id.cl_share_csv)
        saveCsvLayout = findViewById<ConstraintLayout>(R.id.cl_save_csv)
        shareTxtLayout = findViewById<ConstraintLayout>(R.id.cl_share_txt)
        saveTxtLayout = findViewById<ConstraintLayout>(R.id.cl_save_txt)
        // The int codes are read by the listener classes; the share-CSV and save-CSV rows both
        // pass 6, but to different listener classes.
        importCsvLayout?.setOnClickListener(ClickDispatcher3(this, 5))
        shareCsvLayout?.setOnClickListener(MenuClickListener(this, 6))
        saveCsvLayout?.setOnClickListener(ActionClickListener2(this, 6))
        shareTxtLayout?.setOnClickListener(ViewClickDispatcher(this, 9))
        saveTxtLayout?.setOnClickListener(ActionClickListener3(this, 8))
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }
}
