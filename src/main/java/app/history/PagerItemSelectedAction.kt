/*
 * Reloads the data of the visible pager page: page 0 the all list, page 1 the csv list; any other
 * page or a null pager does nothing.
 */
package app.history

class PagerItemSelectedAction(private val owner: HistoryBaseFragment) : () -> Unit {
    override fun invoke() {
        when (owner.viewPager?.currentItem) {
            0 -> owner.allFragment?.loadDataFromDbAsync()

            1 -> {
                owner.csvFragment?.getDataFromDbAsync()


            }
        }
    }
}
