package text.escape

import android.content.Context
import android.widget.Toast

/**
 * Tells where an export or image was saved: the message (e.g. "Text data saved in ") followed by
 * the folder path, as a toast of the given length.
 */
object FileSavedNotifier {
    @JvmStatic
    fun showSavedNotice(message: StringBuilder, path: String?, context: Context?, duration: Int) {
        if (context == null) return
        Toast.makeText(context, "$message$path", duration).show()
    }

    // The callers' other spellings of the same call
    @JvmStatic
    fun show(message: StringBuilder, path: String?, context: Context?, duration: Int) = showSavedNotice(message, path, context, duration)

    @JvmStatic
    fun showSavedMessage(message: StringBuilder, path: String?, context: Context?, duration: Int) = showSavedNotice(message, path, context, duration)

    @JvmStatic
    fun notifySaved(message: StringBuilder, path: String?, context: Context?, duration: Int) = showSavedNotice(message, path, context, duration)

    @JvmStatic
    fun notifyFileSaved(message: StringBuilder, path: String?, context: Context?, duration: Int) = showSavedNotice(message, path, context, duration)
}
