/*
 * Returns the owning history fragment to its normal view when invoked.
 */
package app.history

class VoidCallback(private val owner: HistoryBaseFragment) : () -> Unit {
    override fun invoke() {
        owner.showNormalView()
    }
}
