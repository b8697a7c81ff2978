/*
 * One click listener serves many screens: the type given at construction picks the branch, and
 * each branch casts host to the class it expects, so a host and type that don't match throw
 * ClassCastException on click. The branches go back, open a legal page in a custom tab, copy a
 * scan result, leave batch selection mode, show the privacy options form, pass dialog buttons on
 * to their callbacks, save the dark theme choice and toggle password masking. Shared state lives
 * in AppState, PrefsStore and the top-level onClick callback.
 */
package app.listeners

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Toast
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.AdvanceQrActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.AdsFreeActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.QrCodeActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.dev.bytes.adsmanager.isVersionUnchangedAndEnabled
import com.google.android.ump.UserMessagingPlatform
import app.history.BatchScanningResultFragment
import app.history.ConsentDismissListener
import app.history.SettingsFragment
import app.password.PasswordVisibilityHelper
import app.dialogs.AppState
import app.dialogs.LoggerInApp
import app.dialogs.MoreOptionsDialog
import app.dialogs.PrefsStore
import app.dialogs.RatingDialog
import app.dialogs.RatingDialog2
import app.dialogs.ScanUtils
import app.dialogs.ThemeDialog
import app.dialogs.isNightMode
import app.dialogs.onClick

/**
 * Any type other than 0 to 10 falls through to the password toggle branch.
 */
class ViewClickDispatcher(val host: Any, val type: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when(type){
            0->{
                (host as AdvanceQrActivity).onBackPressed()
            }

            1->{
                val host=host as AdsFreeActivity
                PrefsStore.getInstance(host).putBoolean2("isOutside", true)
                ScanUtils.openCustomTab(host, "https://legal-pages.example/terms-conditions/")
            }

            2->{
                val host=host as QrCodeActivity
                // With an empty resultText nothing is copied and no toast appears; the clip holds
                // resultText, while the log line reads the scannedText view instead.
                if (host.resultText.isNotEmpty()) {
                    Log.e("TAG", "ClipboardManager1: ${host.scannedText?.text}")
                    // Gets a handle to the clipboard service.
                    val data = host.resultText
                    val clipboard = host.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("label", data)
                    clipboard.setPrimaryClip(clip)
                    val toast = Toast.makeText(host, host.getString(R.string.copy_to_clipboard), Toast.LENGTH_SHORT)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                }
            }

            3->{
                val host=host as BatchScanningResultFragment
                // In selection mode a click cancels the selection instead of navigating; outside
                // it, the click acts as back on mainActivity.
                if (AppState.selectionMode) {
                    // Both paths turn selection off, clear selectedItems and the adapter's
                    // filtered list, and unmark items. Only the select-all path resets
                    // AppState.allSelected. Both use !! on scanData, so an item without scanData
                    // throws.
                    if (!AppState.allSelected) {
                        host.adapter?.isSelectionEnabled = false
                        host.selectedItems.clear()
                        host.adapter?.filteredItemList?.clear()
                        run {
                            var i = 0
                            val len = host.allItems.size
                            while (i < len) {
                                if (host.allItems[i].scanData!!.isSelected) {
                                    host.allItems[i].scanData!!.isSelected = false
                                }
                                i++
                            }
                        }
                        host.adapter?.notifyDataSetChanged()
                    } else {
                        Log.d("cancelClick", "onClickListener: isSelectAll false")
                        host.adapter?.isSelectionEnabled = false
                        AppState.allSelected = false
                        host.selectedItems.clear()
                        host.adapter?.filteredItemList?.clear()
                        run {
                            var i = 0
                            val len = host.allItems.size
                            while (i < len) {
                                host.allItems[i].scanData!!.isSelected = false
                                i++
                            }
                        }
                        host.adapter?.notifyDataSetChanged()
                    }
                    AppState.selectionMode = false
                    host.exitSearchMode()
                } else {
                    host.mainActivity?.onBackPressed()
                }
            }

            4->{
                val host=host as SettingsFragment
                (host.activity.applicationContext as AppDelegateX).isLoaded=true
                UserMessagingPlatform.showPrivacyOptionsForm(
                    host.activity,
                    ConsentDismissListener(host)
                )
            }

            5->{
                val host=host as UpdatedScannedBarcodeInfoActivity
                host.onBackPressed()
            }

            6->{
                val host=host as RatingDialog
                host.callback.onPermissionRequested()
            }

            7->{
                val host=host as ThemeDialog
                // Choosing dark when dark is already selected only closes the dialog, with no
                // preference write and no callback.
                if (host.selectedTheme == "dark_mode") {
                    host.dismiss()
                } else {
                    // Save dark mode and update button states
                    PrefsStore.getInstance(host.context)
                        .putString2("selectedTheme", "dark_mode")
                    host.darkModeButton?.isChecked = true
                    host.systemDefaultButton?.isChecked = false
                    host.lightModeButton?.isChecked = false
                    val context = host.context
                    // The third callback argument is true when the previous theme was light_mode,
                    // or system_default while the device is not in night mode. For example, night
                    // mode on with system_default before gives false, and night mode off with
                    // system_default gives true.
                    if (context != null && context.isNightMode()) {
                        if (host.selectedTheme == "light_mode") {
                            host.callback?.invoke("dark_mode", host.selectedTheme!!, true)
                        } else {
                            host.callback?.invoke("dark_mode", host.selectedTheme!!, false)
                        }
                    } else {
                        if (host.selectedTheme == "light_mode" ||
                            host.selectedTheme == "system_default"
                        ) {
                            host.callback?.invoke("dark_mode", host.selectedTheme!!, true)
                        } else {
                            host.callback?.invoke("dark_mode", host.selectedTheme!!, false)
                        }
                    }
                    host.dismiss()
                }
            }

            8->{
                val host=host as Dialog
                // The top-level onClick callback fires only if the dialog was showing, so a click
                // after dismissal does nothing.
                if (host.isShowing) {
                    host.dismiss()
                    onClick?.invoke(true)
                }
            }

            9->{
                val host=host as MoreOptionsDialog
                host.callback.onOpenSelected()
            }

            10->{
                val host=host as RatingDialog2
                // Any exception from logging, the callbacks or dismiss is caught and only logged;
                // the callbacks run before dismiss, so a failure in one leaves the dialog open.
                try {
                    val context = host.getContext()
                    context.LoggerInApp(
                        "scan_rslt_rating_dlg_back",
                        isVersionUnchangedAndEnabled(context)
                    )
                    host.ratingCallback.onCancel()
                    host.onCompleted?.invoke()
                    host.dismiss()
                } catch (e: Exception) {
                    Log.d("Exception", "Exception: $e")
                }
            }

            else->{
                val host=host as PasswordVisibilityHelper
                val editText = host.editText ?: return
                // The caret position is read before the transformation method is swapped and set
                // again afterwards, so the cursor stays where the user left it.
                val selectionEnd = editText.selectionEnd
                // Only a PasswordTransformationMethod counts as masked here; null or any other
                // method is treated as visible, so the next click masks it.
                if (editText.transformationMethod is PasswordTransformationMethod) {
                    // Show password (plain text)
                    editText.transformationMethod = null
                } else {
                    // Hide password (masked)
                    editText.transformationMethod = PasswordTransformationMethod.getInstance()
                }

                // selectionEnd is negative when the field has no selection, and then the cursor is
                // left alone.
                if (selectionEnd >= 0) {
                    editText.setSelection(selectionEnd)
                }

                host.onPasswordVisibilityToggled()
            }
        }
    }
}
