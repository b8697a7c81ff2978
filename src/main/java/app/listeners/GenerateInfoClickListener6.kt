/*
 * Click handler for the generate-info screen whose useContact value picks one of three actions.
 * Value 0 starts a contact pick once READ_CONTACTS is granted, or else asks for it through the
 * Permissions library with GenerateInfoContactPicker handling the outcome. Value 1 empties the
 * first input, its stored value and hides its clear icon; any other value empties the second input
 * and hides its clear icon.
 */
package app.listeners

import android.content.Intent
import android.content.pm.PackageManager
import android.provider.ContactsContract
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity
import com.nabinbhandari.android.permissions.Permissions
import app.dialogs.PrefsStore
import java.util.Objects

class GenerateInfoClickListener6(private val activity: GenerateInfoActivity, private val useContact: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (this.useContact) {
            0 -> {
                val activity = this.activity
                Objects.requireNonNull(activity)
                // -1 is PackageManager.PERMISSION_DENIED, so any other result counts as granted.
                if (ContextCompat.checkSelfPermission(
                        activity,
                        "android.permission.READ_CONTACTS"
                    ) != -1
                ) {
                    PrefsStore.getInstance(activity).putBoolean2("isOutside", true)
                    val intent = Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI)
                    val packageManager = activity.packageManager
                    // resolveActivity returns null when no installed activity handles the pick
                    // intent; checking first avoids ActivityNotFoundException from
                    // startActivityForResult.
                    val resolvedInfos = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    if (resolvedInfos != null) {
                        // The picked contact comes back through the activity's result callback
                        // under request code 1006.
                        activity.startActivityForResult(intent, 1006)
                    } else {
                        val context = activity
                        Toast.makeText(context, "No app available to pick contacts", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    val permissions = arrayOf("android.permission.READ_CONTACTS")
                    val builder = Permissions.Options()
                    builder.setRationaleDialogTitle(activity.getString(R.string.permissions_required))
                    builder.setSettingsDialogTitle(activity.getString(R.string.permissions_required))
                    builder.setSettingsDialogMessage(activity.getString(R.string.settings_dialog_message))
                    // The library shows its rationale and settings dialogs with the titles and
                    // message set above, and reports the result to GenerateInfoContactPicker.
                    Permissions.check(
                        activity,
                        permissions,
                        activity.getString(R.string.rationaleContact),
                        builder,
                        GenerateInfoContactPicker(activity)
                    )
                }
            }

            1 -> {
                val activity2 = this.activity
                val textView = activity2.firstInputText
                if (textView != null) {
                    textView.setText("")
                }
                // The stored value is reset along with the field so the two stay in agreement.
                activity2.firstInputValue = ""
                val imageView2 = activity2.firstClearIcon
                if (imageView2 != null) {
                    imageView2.setVisibility(View.GONE)
                }
            }

            else -> {
                val activity3 = this.activity
                val textView2 = activity3.secondInputText
                if (textView2 != null) {
                    textView2.setText("")
                }
                val imageView3 = activity3.secondClearIcon
                if (imageView3 != null) {
                    imageView3.setVisibility(View.GONE)
                }
            }
        }
    }
}
