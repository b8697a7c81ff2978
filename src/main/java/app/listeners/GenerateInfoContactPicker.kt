/*
 * Permission callback that opens the system contact picker from GenerateInfoActivity once access
 * is granted. The picked contact comes back through the activity's onActivityResult under request
 * code 1006. Denial does nothing.
 */
package app.listeners

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.ContactsContract
import android.widget.Toast
import app.dialogs.PrefsStore
import com.nabinbhandari.android.permissions.PermissionHandler
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity

class GenerateInfoContactPicker(private val activity: GenerateInfoActivity) : PermissionHandler() {
    override fun onDenied(context: Context, rejectedPermissions: ArrayList<String>) {}
    override fun onGranted() {
        // The flag is set before the activity is left for the picker.
        PrefsStore.getInstance(activity).putBoolean2("isOutside", true)
        val pickContactIntent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
        // Checking for a handler first avoids the ActivityNotFoundException that
        // startActivityForResult would throw when no app can pick contacts.
        if (activity.packageManager.resolveActivity(pickContactIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            activity.startActivityForResult(pickContactIntent, 1006)
        } else {
            Toast.makeText(activity, "No app available to pick contacts", Toast.LENGTH_SHORT).show()
        }
    }
}
