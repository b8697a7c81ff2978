package app.qrscan.presenter

/**
 * Rows of the History "more" menu (MoreOptionsDialog): share CSV, save TXT, import CSV,
 * share TXT, save CSV.
 */
interface ScanStateListener {
    fun onReadSelected()
    fun onWriteSelected()
    fun onRestoreSelected()
    fun onOpenSelected()
    fun onMovetoSelected()
}
