package app.listeners

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import app.createqr.adapter.CategoryAdapter2
import app.dialogs.MoreOptionsDialog
import app.dialogs.QrStyleCatalog
import app.dialogs.canClickNow
import app.history.SettingsFragment
import app.model.OptionGroup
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

                    // Pixel shapes and eye shapes, one grid each (CategoryAdapter2 rows), picked
                    // through AdvanceQrModelSelector; the group list stands where the colours do.
                    if (frameAdapter == null) {
                        frameAdapter = CategoryAdapter2(this, arrayListOf(OptionGroup("Style", QrStyleCatalog.getStyleModels()),
                            OptionGroup("Edges", QrStyleCatalog.getEdgeModels())), AdvanceQrModelSelector(this))
                    }
                    colorRecycler?.adapter = frameAdapter
                    scannedRecycler?.visibility = View.GONE
                    colorRecycler?.visibility = View.VISIBLE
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
