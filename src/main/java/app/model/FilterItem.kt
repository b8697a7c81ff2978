package app.model

/**
 * One entry of the history type filter: its label, icon and the type code ("ALL" for no filter)
 * saved as "selected_lang".
 */
data class FilterItem(val name: String?, val image: Int, val code: String?) {
    // Other names the callers use for the code
    val langCode: String? get() = code
    val language: String? get() = code
}
