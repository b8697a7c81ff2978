/*
 * Passes a model picked in a nested list on to the owning CategoryAdapter's current callback and
 * drops the index.
 */
package app.createqr.adapter

import com.dravofen.qrcodereader.barcodescanner.qrscanner.model.AdvanceQrModel
import app.qrscan.presenter.QrModelIndexCallback

class CategoryModelListener(
    private val owner: CategoryAdapter
) : QrModelIndexCallback {

    override fun onQrModelAt(model: AdvanceQrModel, index: Int) {
        owner.callback.onQrModel(model)
    }
}
