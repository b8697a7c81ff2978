package app.history

import ng.e_2
import ng.g0_2
import ng.t0_2

class DismissPopupsCallback(private val owner: BatchScanningResultFragment) : Function1<Boolean, Unit> {
    override fun invoke(p: Boolean) {
        // Only true closes both popups and then starts BatchOptionsCoroutine. False does nothing.
        if (p == true) {
            owner.optionsPopup?.dismiss()
            owner.searchPopup?.dismiss()
            e_2.b(
                g0_2.a(t0_2.c),
                null,
                BatchOptionsCoroutine(owner, null),
                3
            )
        }
    }
}
