/*
 * A Boolean callback that hides the keyboard for the fragment's title field, whatever value it
 * receives.
 */
package app.history

class ReloadOnChangeLambda(private val viewModel: HistoryBaseFragment) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        viewModel.hideKeyboard(viewModel.titleTxt)
    }

}
