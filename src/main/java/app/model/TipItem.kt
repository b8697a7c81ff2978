package app.model

/**
 * One row of the tips list: its text, its icon and the status icon beside it (drawable ids).
 */
data class TipItem(val title: String, val icon: Int, val statusIcon: Int)
