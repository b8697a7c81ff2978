/*
 * A no-argument function that opens the system image picker from AdHostFragment. It returns early
 * if there is no context, if camera permission is missing, while AppState.isPicking is set, or
 * when canClickNow refuses. Otherwise it signals pickerCallback with true, stores isOutside in
 * PrefsStore and starts a PICK activity limited to images.
 */
package app.history

import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.MediaStore
import app.dialogs.AppState
import app.dialogs.PrefsStore
import app.dialogs.canClickNow
import app.dialogs.hasCameraPermission
import app.dialogs.pickerCallback

class ImagePickerLambda(private val fragment: AdHostFragment) : Function0<Unit> {
    override fun invoke() {
        val context = fragment.context ?: return
        if (!context.hasCameraPermission() || AppState.isPicking || !canClickNow()){
            return
        }
        pickerCallback?.invoke(true)
        try {
            PrefsStore.getInstance(fragment.activity).putBoolean2("isOutside", true)
            val intent = Intent(
                "android.intent.action.PICK",
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            intent.type = "image/*"
            intent.putExtra("android.intent.extra.MIME_TYPES", arrayOf("image/*"))
            fragment.activity?.run {
                // The result comes back to the activity's onActivityResult under request code
                // 2000, or under 1995 for the fallback below.
                startActivityForResult(intent, 2000)
            }
        } catch (e: Exception) {
            // Only a missing picker app leads to the GET_CONTENT chooser; any other exception is
            // dropped silently.
            if (e is ActivityNotFoundException) {
                val intent = Intent()
                intent.type = "image/*"
                intent.action = "android.intent.action.GET_CONTENT"
                fragment.activity?.startActivityForResult(
                    Intent.createChooser(intent, "Select Picture"),
                    1995
                )
            }
        }
    }
}
