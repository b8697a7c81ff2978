/*
 * Listener notified with an AdvanceQrModel through its one update method.
 */
package app.qrscan.presenter

import com.dravofen.qrcodereader.barcodescanner.qrscanner.model.AdvanceQrModel

interface QrModelListener {
    fun onQrModelUpdate(model: AdvanceQrModel)
}
