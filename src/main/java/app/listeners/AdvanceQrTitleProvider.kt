package app.listeners

import app.providers.NameProvider

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.AdvanceQrActivity

internal class AdvanceQrTitleProvider(
    private val activity: AdvanceQrActivity,
    private val index: Int
) : NameProvider {
    /**
     * Every index yields qrContent. Reading name throws NullPointerException if qrContent is null.
     */
    override val name: String
        get() = when (index) {
            0 -> activity.qrContent!!
            else -> activity.qrContent!!
        }
}
