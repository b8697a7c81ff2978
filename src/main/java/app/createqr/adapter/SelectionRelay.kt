/*
 * Forwards every model update to the owning CategoryAdapter2's callback; nothing happens while
 * that callback is null.
 */
package app.createqr.adapter

import app.qrscan.presenter.QrModelListener
import com.dravofen.qrcodereader.barcodescanner.qrscanner.model.AdvanceQrModel

class SelectionRelay(
    val owner: CategoryAdapter2,
    val index: Int
) : QrModelListener {
    override fun onQrModelUpdate(model: AdvanceQrModel) {
        owner.callback?.onQrModel(model)
    }
}
