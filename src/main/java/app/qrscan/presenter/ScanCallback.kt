package app.qrscan.presenter

/**
 * Buttons of CustomBarcodeDialog: scan the typed (or clipboard) code, or cancel.
 */
interface ScanCallback {
    fun onScanButtonClick(barcode: String)
    fun onCancelButtonClick()
}
