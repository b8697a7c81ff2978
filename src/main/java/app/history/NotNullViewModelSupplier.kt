package app.history

/**
 * Supplies the fragment's csvFragment and throws if it is still null.
 */
class NotNullViewModelSupplier(
    private val baseFragment: HistoryBaseFragment
) : () -> CreateFragment {
    override fun invoke(): CreateFragment = baseFragment.csvFragment!!
}
