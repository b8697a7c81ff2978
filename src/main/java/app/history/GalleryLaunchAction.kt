/*
 * Opens GalleryImageScanActivity with the picked URI as its intent data, after storing GALLERY
 * under check_generate_type in prefs. A null URI, such as the one left by a rejected GIF, launches
 * nothing.
 */
package app.history

import android.content.Intent
import android.net.Uri
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GalleryImageScanActivity
import kotlin.jvm.internal.Ref

class GalleryLaunchAction(val uriRef: Ref.ObjectRef<Uri?>, val fragment: AdHostFragment) {
    suspend fun invokeSuspend() {
        if (uriRef.element != null) {
            fragment.prefs?.putString2("check_generate_type", "GALLERY")
            val intent = Intent(fragment.activityContext, GalleryImageScanActivity::class.java)
            intent.data = uriRef.element
            fragment.startActivity(intent)
        }
    }
}
