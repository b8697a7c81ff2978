package app.qrscan.presenter

import model.ScanResult

/**
 * An empty ScanResult means no code was found.
 */
interface ScanResultCallback {
    fun onResult(qrCodeResult: ScanResult)
}
