package app.model

import android.graphics.drawable.Drawable

/**
 * One installed app of the APPS create form: its label, icon and package name.
 */
data class AppInfo(val name: String, val icon: Drawable?, val packageName: String) {
    // Other names the callers use for the label
    val appName: String get() = name
    val label: String get() = name
}
