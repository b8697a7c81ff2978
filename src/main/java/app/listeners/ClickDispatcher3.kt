package app.listeners

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import app.dialogs.MoreOptionsDialog
import app.dialogs.QrStyleCatalog
import app.dialogs.canClickNow
import app.history.SettingsFragment
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.AdvanceQrActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.HelpActivity

/**
 * One listener for several screens: kind picks the branch and the type target must be. 0 is the
 * stylish-QR editor's Style tab, 3 Settings' Help row, any other the MoreOptionsDialog import row.
 */
class ClickDispatcher3(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                (target as AdvanceQrActivity).apply {
                    // Style tab selected: the style icon and label take the accent colour, the
                    // other tabs go back to the foreground colour and a transparent label.
                    colorIcon?.setColorFilter(ContextCompat.getColor(this, R.color.text_foreground_color))
                    frameIcon?.setColorFilter(ContextCompat.getColor(this, R.color.text_foreground_color))
                    bgImg?.setColorFilter(ContextCompat.getColor(this, R.color.text_foreground_color))
                    logoIcon?.setColorFilter(ContextCompat.getColor(this, R.color.text_foreground_color))
                    styleIcon?.setColorFilter(accentColor)

                    logoText?.setBackgroundColor(ContextCompat.getColor(this, R.color.tranparent))
                    colorText?.setBackgroundColor(ContextCompat.getColor(this, R.color.tranparent))
                    frameText?.setBackgroundColor(ContextCompat.getColor(this, R.color.tranparent))
                    bgText?.setBackgroundColor(ContextCompat.getColor(this, R.color.tranparent))
                    styleText?.setBackgroundColor(accentColor)

                    if (QrStyleCatalog.getStyleModels().size > 0) {
                        setupStyleList(QrStyleCatalog.getStyleModels(), false)
                    }
                    scannedRecycler?.visibility = View.VISIBLE
                    colorRecycler?.visibility = View.GONE
                }
            }

            3 -> {
                val fragment = target as SettingsFragment
                if (canClickNow()) {
                    fragment.startActivity(Intent(fragment.context, HelpActivity::class.java))
                }
            }

            else -> {
                (target as MoreOptionsDialog).callback.onRestoreSelected()
            }
        }
    }
}
