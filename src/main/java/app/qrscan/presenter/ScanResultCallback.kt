/*
 * Receives each finished scan, including empty ScanResult values when nothing decoded.
 */
package app.qrscan.presenter

import app.model.ScanResult

interface ScanResultCallback {
    fun onResult(qrCodeResult: ScanResult)
}
