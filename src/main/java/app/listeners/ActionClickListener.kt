package app.listeners

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.createqr.adapter.FilterAdapter
import app.dialogs.canClickNow
import app.history.HistoryBaseFragment
import app.history.LanguageFilterListener
import app.history.SettingsFragment
import app.model.FilterItem
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

/**
 * The History toolbar's filter button (HistoryBaseFragment, kind 3): shows the filter-by-type
 * dialog, one row per entry of R.array.filter_by_type with its type icon. The picked row goes
 * through FilterAdapter (saves "selected_lang") to LanguageFilterListener, which closes the
 * dialog (the fragment's progressDialog) and filters the shown tab.
 */
class ActionClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Settings' back button (kind 5): back as the key, which returns to the scanner.
        if (kind == 5) return (target as SettingsFragment).activity.onBackPressed()
        val fragment = target as HistoryBaseFragment
        val context = fragment.mContext ?: return
        if (canClickNow()) {
            val names = context.resources.getStringArray(R.array.filter_by_type)
            val items = ArrayList<FilterItem>()
            for (i in names.indices) {
                val code = FILTER_CODES.getOrNull(i) ?: break
                items.add(FilterItem(names[i], if (code == "ALL") R.drawable.ic_filter_01 else fragment.getTypeIcon(code), code))
            }
            fragment.progressDialog?.dismiss()
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dl_history_filter)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val recyclerView = dialog.findViewById<RecyclerView>(R.id.filterRecyclerView)
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = FilterAdapter(context, items, LanguageFilterListener(fragment, context))
            fragment.progressDialog = dialog
            dialog.show()
        }
    }

    companion object {
        /** The type codes of R.array.filter_by_type's entries, in its order (as GenerateListFragment pairs them). */
        val FILTER_CODES = arrayOf(
            "ALL", "PRODUCT", "URL", "WIFI", "Contact", "TEXT", "SMS", "EMAIL_ADDRESS", "ADDRESSBOOK", "CALENDAR",
            "ISBN", "GEO", "CLIPBOARD", "APPS", "Data Matrix", "PDF 417", "EAN 13", "EAN 8", "UPC E", "UPC A",
            "Code 128", "Code 93", "Code 39", "Codabar", "ITF", "AZTEC", "FACEBOOK", "YOUTUBE", "SPOTIFY", "PAYPAL",
            "INSTAGRAM", "WHATSAPP", "VIBER", "TWITTER", "BITCOIN", "LINKEDIN", "TELEGRAM", "TIKTOK", "DISCORD"
        )
    }
}
