package app.model

import com.dravofen.qrcodereader.barcodescanner.qrscanner.model.AdvanceQrModel

/**
 * A titled group of stylish QR choices ("Color", "Gradient", "Backdrop"), one row of the colour
 * list.
 */
data class OptionGroup(var title: String, var model: ArrayList<AdvanceQrModel>)
