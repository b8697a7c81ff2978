/*
 * Handles one click by choosing a branch from the integer actionId fixed at construction, then
 * casting the untyped target to the class that branch expects. Each branch reads and writes state
 * owned by that target. The styled-QR branch renders the QR layout into the activity's result, the
 * batch branch starts a background save, and the camera branch logs analytics and sets a
 * preference before asking for the camera permission. Other branches open a dialog, a link or a
 * theme change. A target that does not match its actionId throws ClassCastException on click, and
 * any id outside 0 to 5 falls through to the MoreOptionsDialog branch.
 */
package app.listeners

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.util.Log
import android.view.View
import app.history.AdHostFragment
import app.history.BatchScanningResultFragment
import app.history.BatchScanningResultFragment.SaveOptionsCoroutine
import app.history.CameraStateListener
import app.history.SettingsFragment
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.AdvanceQrActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.dev.bytes.adsmanager.isVersionUnchangedAndEnabled
import com.google.gson.Gson
import com.nabinbhandari.android.permissions.Permissions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.dialogs.AnalyticsLogger
import app.dialogs.CustomActionDialog
import app.dialogs.MoreOptionsDialog
import app.dialogs.PrefsStore
import app.dialogs.ResultActions2
import app.dialogs.ThemeDialog
import app.dialogs.canClickNow
import app.dialogs.isNightMode
import app.dialogs.requestStoragePermission
import java.io.ByteArrayOutputStream

/**
 * target is typed Any so one listener class can serve unrelated screens; its real type is checked
 * only when a click arrives.
 */
class ActionClickListener2(private val target: Any, private val actionId: Int) :
    View.OnClickListener {

    override fun onClick(it: View) {
        when (actionId) {
            0 -> {
                (target as AdvanceQrActivity).apply {
                    AnalyticsLogger.logEvent(this, "stylish_qr_save_clicked", false)
                    AnalyticsLogger.logEvent(this, "qr_generated", false)
                    // When generateInfo is null the click is ignored: nothing is saved and the
                    // activity stays open.
                    if (generateInfo != null) {
                        val json: String? = Gson().toJson(styleModel)
                        // The bitmap takes the layout's current size; if the layout has not been
                        // measured yet, width or height is 0 and Bitmap.createBitmap throws
                        // IllegalArgumentException.
                        val width = qrImgLayout!!.width
                        val height = qrImgLayout!!.height
                        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(bitmap)
                        // Draws the whole view tree under qrImgLayout, so the saved image matches
                        // what is currently on screen rather than a regenerated code.
                        qrImgLayout!!.draw(canvas)

                        val stream = ByteArrayOutputStream()
                        // Quality 100 asks the WEBP encoder for its highest quality; the bytes are
                        // then stored in the bundle under customQr.
                        bitmap.compress(Bitmap.CompressFormat.WEBP, 100, stream)
                        val byteArray = stream.toByteArray()

                        // The bundle is filled in place before being attached, so the caller
                        // receives the image, barcodeId, the not-cancelled flag and the style JSON
                        // together.
                        generateInfo?.apply {
                            putByteArray("customQr", byteArray)
                            putInt("barcode_id", barcodeId)
                            putBoolean("is_editing_cancelled", false)
                            putString("qr_style_model", json)

                        }
                        // Reuses the intent that started this activity as the result, so the
                        // caller gets its original extras plus generate_info.
                        val intent = this.intent.apply {
                            putExtra("generate_info", generateInfo)
                        }
                        // setResult must come before finish, or the caller would not receive
                        // RESULT_OK and the data.
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
            }

            1 -> {
                (target as BatchScanningResultFragment).apply {
                    if (canClickNow()) {

                        try {
                            // On Android 10 (Q) and older, storage permission is requested first
                            // and the save runs only inside the grant callback; newer versions
                            // save straight away.
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                                (fragmentContext ?: return).requestStoragePermission {

                                    optionsPopup?.dismiss()
                                    searchPopup?.dismiss()
                                    // Runs SaveOptionsCoroutine on the IO dispatcher so file work
                                    // stays off the main thread; both popups are closed first so
                                    // they are not left over the screen.
                                    CoroutineScope(Dispatchers.IO).launch(
                                        block = SaveOptionsCoroutine(this)
                                    )
                                }
                            } else {
                                optionsPopup?.dismiss()
                                searchPopup?.dismiss()
                                CoroutineScope(Dispatchers.IO).launch(
                                    block = SaveOptionsCoroutine(this)
                                )
                            }

                        } catch (e: Exception) {
                            // Only exceptions thrown synchronously in this block reach here, not
                            // those from inside the launched coroutine or a later permission
                            // callback.
                            Log.e("TAG", "onGranted: $e")
                        }
                    }
                }
            }

            2 -> {

                (target as AdHostFragment).apply {

                    // Two analytics events are logged, one for the allow tap and one for the
                    // permission dialog appearing, each tagged with the same ads flag; both are
                    // skipped when hostContext or mainActivity is null.
                    hostContext?.let {
                        val adsEnabled = isVersionUnchangedAndEnabled(it)
                        mainActivity?.let { it1 ->
                            AnalyticsLogger.logEvent(
                                it1,
                                "cam_prm_screen_allow",
                                adsEnabled
                            )
                        }
                    }
                    // requireContext throws if the fragment is detached, so this line assumes the
                    // click comes while the fragment is attached.
                    PrefsStore.getInstance(requireContext()).putBoolean2(
                        "isOutside",
                        true
                    )
                    hostContext?.let {
                        val adsEnabled = isVersionUnchangedAndEnabled(it)
                        mainActivity?.let { it1 ->
                            AnalyticsLogger.logEvent(
                                it1,
                                "cam_prm_screen_dlg_show",
                                adsEnabled
                            )
                        }
                    }
                    // CameraStateListener receives the outcome of the camera permission request
                    // for this fragment.
                    Permissions.check(
                        hostContext,
                        arrayOf(Manifest.permission.CAMERA),
                        null,
                        null,
                        CameraStateListener(this)
                    )

                }
            }

            3 -> {
                (target as SettingsFragment).apply {
                    if (canClickNow()) {
                        // The dialog's callback keeps three things in step: customActionEnabled,
                        // whether the switch is visible, and whether it is checked.
                        val customActionDialog = CustomActionDialog(
                            context,
                            { enabled -> customActionEnabled = enabled; customActionSwitch.visibility = if (enabled) View.VISIBLE else View.GONE; customActionSwitch.isChecked = enabled }
                        )
                        customActionDialog.show()
                    }
                }
            }

            4 -> {
                (target as UpdatedScannedBarcodeInfoActivity).apply {

                    // The guard ensures displayResult is neither null nor empty before it is
                    // passed to openLink.
                    if (!parsedResult?.displayResult.isNullOrEmpty()) {
                        ResultActions2.openLink(
                            this,
                            parsedResult?.displayResult!!
                        )
                    }
                }
            }

            5 -> {
                (target as ThemeDialog).apply {
                    // Save the selected theme
                    if (selectedTheme == "system_default") {
                        dismiss()
                    } else {
                        // Switching to system default stores the choice, checks only the system
                        // button, and tells the callback the new theme, the old one and whether
                        // the look will change.
                        PrefsStore.getInstance(mContext).putString2("selectedTheme", "system_default")
                        systemDefaultButton?.isChecked = true
                        darkModeButton?.isChecked = false
                        lightModeButton?.isChecked = false
                        // The flag is true when the old theme differs from what the system now
                        // shows; for example, in night mode with light_mode selected, the callback
                        // gets ("system_default", "light_mode", true).
                        if (mContext.isNightMode()) {
                            callback.invoke(
                                "system_default",
                                selectedTheme!!,
                                selectedTheme == "light_mode"
                            )
                        } else {
                            callback.invoke(
                                "system_default",
                                selectedTheme!!,
                                selectedTheme == "dark_mode"
                            )
                        }
                        dismiss()
                    }
                }
            }

            else -> {
                (target as MoreOptionsDialog).apply {
                    // Reached for any actionId not matched above.
                    callback.onMovetoSelected()
                }
            }
        }
    }

}
