/*
 * Passes product actions for act to owner.r with context. view must be non-null, or the first
 * statement throws before anything runs.
 */
package app.history

import android.content.Context
import app.dialogs.ResultActions

object ResultViewHelper {

    fun applyFlag(
        view: Context?,
        act : Context,
        owner: ScannedBarcodeInfoFragment,
        context: Context,
    ) {
        view!!
        owner.r(
            context,
            ResultActions.productActions(
                act,
                false
            )
        )
    }
}
