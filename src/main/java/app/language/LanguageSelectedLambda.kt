/*
 * Stores the chosen language and position on the activity, then redraws every row so only the new
 * selection shows as checked.
 */
package app.language

import com.dravofen.qrcodereader.barcodescanner.qrscanner.language.SelectLanguageActivity

class LanguageSelectedLambda(val activity: SelectLanguageActivity) : Function2<String, Int, Unit> {
    override fun invoke(model: String, position: Int) {
        activity.selectedIndex = position
        activity.currentLanguage = model
        activity.languageAdapter.notifyDataSetChanged()
    }
}
