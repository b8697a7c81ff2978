/*
 * Lists search engines and, when one is picked, stores it in preferences and passes it to the
 * caller. A RecyclerView with LanguageAdapter2 draws the list using the stored color scheme. The
 * adapter's click lambda saves the engine's address and key, rewrites Google addresses into a
 * country-specific search URL, then runs the callback and dismisses the dialog.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.createqr.adapter.LanguageAdapter2
import app.model.SearchEngine
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

class SearchEnginesDialog2(
    var mContext: Context,
    var list: ArrayList<SearchEngine>,
    var callback: (engine: SearchEngine) -> Unit
): Dialog(mContext) {

    var recyclerView: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(true)
        setContentView(R.layout.search_engines_dialog)
        recyclerView = findViewById(R.id.engineRecView)
        recyclerView?.layoutManager = LinearLayoutManager(mContext)

        val colorInt = PrefsStore.getInstance(mContext).getInt("selected_color_scheme")

        val engineAdapter = LanguageAdapter2(
            mContext,
            list,
            colorInt
        ) {
            model: SearchEngine, i: Int ->
            PrefsStore.getInstance(mContext).putString2("engine_address", model.address)
            PrefsStore.getInstance(mContext).putString2("engine_key", model.key)
            var baseUrl = PrefsStore.getInstance(mContext).getString("engine_address")
            var country_key = PrefsStore.getInstance(mContext).getString("search_country_key")

            if (baseUrl == "SCAN" || baseUrl == ""){
                baseUrl = "https://www.google.com/search?q="
            }
            // Google searches go to the domain of the selected country
            if (baseUrl.startsWith("https://www.google")){
                // No country picked yet ("SCAN") keeps google.com.
                baseUrl = "https://www.google"+(if (country_key == "SCAN") ".com" else country_key.toString())+"/search?q="
                // Only Google addresses are rewritten in storage; any other engine keeps the
                // address saved above.
                PrefsStore.getInstance(mContext).putString2("engine_address", baseUrl)
            }
            // The callback runs before dismiss, so if it throws, the exception is swallowed and
            // the dialog stays open.
            try {
                callback(model)
                dismiss()
            }catch (
                e: Exception
            ){

            }

        }
        recyclerView?.adapter = engineAdapter

    }

}
