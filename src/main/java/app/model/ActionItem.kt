package app.model

/**
 * One action row of the scan-result screen: action id (0 open, 1 share, ... 23 copy), label, icon
 * and the result type it belongs to ("URL", "TEXT", ...).
 */
data class ActionItem(val id: Int, val label: String, val icon: Int, val type: String)
