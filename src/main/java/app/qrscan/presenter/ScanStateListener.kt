package app.qrscan.presenter

/**
 * Scan lifecycle: ready, processing, succeeded, failed, then reset.
 */
interface ScanStateListener {
    fun onScanReady()
    fun onScanProcessing()
    fun onScanSucceeded()
    fun onScanFailed()
    fun onScanReset()
}
