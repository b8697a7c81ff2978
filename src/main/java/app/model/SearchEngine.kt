package app.model

/**
 * A web search engine of the settings list: its name (also stored as the selected engine's key)
 * and its search address, to which the query is appended.
 */
data class SearchEngine(val name: String, val address: String) {
    // Other names the callers use
    val key: String get() = name
    val url: String get() = address
    val value: String get() = address
}
