/*
 * Callback that hands an AdvanceQrModel together with an integer index.
 */
package app.qrscan.presenter

import com.dravofen.qrcodereader.barcodescanner.qrscanner.model.AdvanceQrModel

interface QrModelIndexCallback {
    fun onQrModelAt(model: AdvanceQrModel, index: Int)
}
