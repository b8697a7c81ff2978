package app.qrscan.presenter

/**
 * Navigation the scanner page asks of the main screen (after a scan, a batch, a generate, or an
 * ad closing). MainNavigationCallbacks implements it.
 */
interface AdCallback {
    fun onBatchScanFinished()
    fun onGenerateResult()
    fun onScanResult()
    fun onScanSuccess()
    fun onScanNow()
    fun onScanSaveResult()
    fun onAdClosed()
}
