/*
 * A shared function object that does nothing, for any place that needs a () -> Unit.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities

object EmptyUnitLambda : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
