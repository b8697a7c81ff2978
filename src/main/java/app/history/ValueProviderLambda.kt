package app.history

class ValueProviderLambda(val owner: HistoryBaseFragment) : Function0<ItemFragment> {
    override fun invoke(): ItemFragment {
        // Throws if textFragment is still null when invoked.
        return owner.textFragment!!
    }
}
