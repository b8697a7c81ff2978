/*
 * Sets up a LogoBuilder from the activity's logoBitmap at the time it is invoked, wrapped as a
 * BitmapDrawable, with the builder's default size and shape.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities

import android.graphics.drawable.BitmapDrawable
import qrstyle.LogoBuilder

internal class LogoLambda(private val activity: AdvanceQrActivity) : Function1<LogoBuilder, Unit> {
    override fun invoke(logo: LogoBuilder) {
        logo.setDrawable(BitmapDrawable(activity.resources, activity.logoBitmap))
        logo.applyDefaultSize()
        logo.applyDefaultShape()
        return
    }
}
