/*
 * Shows a short toast saying the picked image is unsupported.
 */
package app.history

import android.widget.Toast

class UnsupportedImageToast(val fragment: AdHostFragment) {
    suspend fun invokeSuspend() {
        Toast.makeText(fragment.activityContext, "UnSupported Image", Toast.LENGTH_SHORT).show()
    }
}
