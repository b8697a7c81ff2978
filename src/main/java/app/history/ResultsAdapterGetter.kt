package app.history

/** Supplies the host's "all" history tab fragment, which must already be set. */
class ResultsAdapterGetter(private val host: HistoryBaseFragment) : kotlin.jvm.functions.Function0<ScanFragment> {
    /**
     * Throws NullPointerException if allFragment is still null.
     */
    override fun invoke(): ScanFragment = host.allFragment!!
}
