/*
 * Single-method callback that hands one AdvanceQrModel to its implementer.
 */
package app.qrscan.presenter

import com.dravofen.qrcodereader.barcodescanner.qrscanner.model.AdvanceQrModel

interface QrModelCallback {
    fun onQrModel(model: AdvanceQrModel)
}
