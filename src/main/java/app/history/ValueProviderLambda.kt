/*
 * Returns the owner's textFragment on demand and throws if it is null.
 */
package app.history

class ValueProviderLambda(val owner: HistoryBaseFragment) : Function0<FavouriteFragment> {
    override fun invoke(): FavouriteFragment {
        return owner.textFragment!!
    }
}
