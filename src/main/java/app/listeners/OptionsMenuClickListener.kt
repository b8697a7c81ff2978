/*
 * Handles taps on an options control in one of two hosts, chosen by which constructor ran. In mode
 * 0 it reads the share and save radio buttons of a QrCodeActivity dialog, then either launches
 * sharing or requests storage permission for saving. In mode 1, on API 26 and above, it toggles a
 * popup under a ScannedBarcodeInfoFragment view. On older devices it instead rebuilds and shows a
 * share/save dialog whose Done button follows the radio selection. Host, data and dialog-or-anchor
 * are fixed at construction and read back by casting in onClick.
 */
package app.listeners

import android.util.Log
import android.app.Dialog
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import app.history.DoneButtonColorListener
import app.history.DoneButtonColorListener2
import app.history.ScannedBarcodeInfoFragment
import app.history.ShareSaveClickListener
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.QrCodeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.HistoryModel
import androidx.appcompat.content.res.AppCompatResources
import app.dialogs.PrefsStore
import app.dialogs.canClickNow
import app.dialogs.createSubMenuDialog
import app.dialogs.pxToDp
import app.dialogs.requestStoragePermission

class OptionsMenuClickListener : View.OnClickListener {
    /**
     * Holds either a QrCodeActivity or a ScannedBarcodeInfoFragment; onClick casts it according to
     * mode.
     */
    private var mHost: Any

    /**
     * History entry passed on to sharing, saving or the popup; it may be null.
     */
    private var mData: HistoryModel?

    var mode: Int

    // A Dialog in mode 0, the anchor View in mode 1
    private var mDialog: KeyEvent.Callback

    /**
     * Forwarded as the isSave flag. It is always true in mode 1 and supplied by the caller in mode
     * 0.
     */
    private var isSaveHistory:Boolean?

    constructor(
        context: QrCodeActivity,
        dialog: Dialog,
        data: HistoryModel?,
        isSave: Boolean?
    ) : super() {

        // Mode 0 setup. The dialog must contain shareRadioBtn and saveRadioBtn, because onClick
        // looks them up by id and calls isChecked on the result.
        mHost = context
        mDialog = dialog
        mData = data
        isSaveHistory = isSave
        mode = 0
    }



    constructor(
        context: ScannedBarcodeInfoFragment,
        data: HistoryModel?,
        anchorView: View,
    ) : super() {
        // Mode 1 setup. The anchor View is stored in mDialog, and isSaveHistory is always true
        // here.
        mHost = context
        mData = data
        mDialog = anchorView
        isSaveHistory = true
        mode = 1
    }



    override fun onClick(v: View) {
        // mode is a public var, so the branch depends on its value at click time. Any value other
        // than 0 takes the fragment path and casts mHost to ScannedBarcodeInfoFragment.
        when (mode) {
            0 -> {
                val activity = mHost as QrCodeActivity
                val dialog: Dialog = mDialog as Dialog
                val data: HistoryModel? = mData
                val isSave: Boolean? = isSaveHistory

                // The activity's dialog and options popup are closed before the choice is read,
                // but the passed dialog's views are still looked up after this.
                activity.dialog?.dismiss()
                activity.optionsPopup?.dismiss()
                // Share wins when it is checked, and save is only considered otherwise. With
                // neither checked, the click only closes the menus.
                if (dialog.findViewById<RadioButton>(R.id.shareRadioBtn).isChecked) {
                    try {
                        activity.subMenuPopup?.dismiss()
                        activity.optionsPopup?.dismiss()
                        // Sharing runs in a new scope on Dispatchers.IO. The surrounding try
                        // catches errors thrown while launching, not errors thrown inside the
                        // coroutine.
                        CoroutineScope(Dispatchers.IO).launch { QrShareCoroutine(
                                activity,
                                data,
                                isSave
                            ).invokeSuspend() }
                    } catch (e: Exception) {
                        Log.e("TAG", "shareQRData: " + e)
                    }
                } else if (dialog.findViewById<RadioButton>(R.id.saveRadioBtn).isChecked) {
                    // The save request goes through only when canClickNow returns true; otherwise
                    // the tap is dropped without feedback.
                    if (canClickNow()) {
                        try {
                            activity.requestStoragePermission(
                                QrCodeDismissLambda(
                                    activity,
                                    data,
                                    isSave
                                )
                            )
                        } catch (e: Exception) {
                            Log.e("TAG", "saveCSV: " + e)
                        }
                    }
                }

            }

            else -> {
                val fragment = mHost as ScannedBarcodeInfoFragment
                val data: HistoryModel? = mData
                val isSave: Boolean? = isSaveHistory
                // Mode 1 stored the anchor view in mDialog, so this cast matches the second
                // constructor.
                val anchorView: View = mDialog as View
                try {
                    // API 26 and above use a dropdown popup; older versions fall back to a dialog.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Works as a toggle. When no popup exists or it is hidden, a new one is
                        // built and shown. Otherwise the showing popup is dismissed and the
                        // reference cleared, so the next click rebuilds it.
                        if (!(fragment.popupWindow != null && fragment.popupWindow!!.isShowing)) {
                            fragment.popupWindow = fragment.createPopupWindow(
                                data,
                                isSave,
                                false,
                            )
                            // Being outside-touchable and focusable with a transparent background
                            // lets a touch outside the popup close it, and lets the layout's own
                            // shape show through.
                            fragment.popupWindow!!.isOutsideTouchable = true
                            fragment.popupWindow?.isFocusable = true
                            fragment.popupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            // The default x offset shifts the popup left by the anchor's width.
                            // For example, a 120 px anchor gives x = -120.
                            var x = (-anchorView.getWidth())
                            // When the stored language is ar, x becomes a positive value: pxToDp
                            // of the anchor width divided by 5. For example, a width converting to
                            // 40 gives 8.
                            if (PrefsStore.getInstance(fragment.activityContext)
                                    .getString("dl_language") == "ar"
                            ) {
                                x = pxToDp(anchorView.width) / 5
                            }
                            // The popup drops below v, the clicked view, not below anchorView. It
                            // uses the x above and is raised 20 pixels.
                            fragment.popupWindow?.showAsDropDown(v, x, -20)
                        } else {
                            if (fragment.popupWindow!!.isShowing) {
                                fragment.popupWindow!!.dismiss()
                            }
                            fragment.popupWindow = null
                        }
                    } else {
                        // Any previous dialog is dismissed and dropped first, so each click builds
                        // a fresh one.
                        fragment.dialog?.dismiss()
                        fragment.dialog = null
                        val selectedColorScheme =
                            PrefsStore.getInstance(fragment.activityContext)
                                .getInt("selected_color_scheme")
                        val context = fragment.activityContext
                        // With no activity context the dialog stays null and nothing is shown.
                        fragment.dialog =
                            if (context != null) context.createSubMenuDialog() else null
                        if (fragment.dialog != null) {
                            // Done starts disabled with the plain bg_btn drawable when neither
                            // option is checked. It starts enabled with the stored color tint when
                            // either option is checked.
                            if (!(fragment.dialog!!.findViewById<RadioButton>(R.id.saveRadioBtn).isChecked
                                    || fragment.dialog!!.findViewById<RadioButton>(
                                        R.id.shareRadioBtn
                                    ).isChecked)
                            ) {
                                fragment.dialog!!
                                    .findViewById<Button>(R.id.doneOptionsBtn)
                                    .background =
                                    AppCompatResources.getDrawable(
                                        fragment.activityContext!!,
                                        R.drawable.bg_btn
                                    )
                                fragment.dialog!!.findViewById<Button>(R.id.doneOptionsBtn).isEnabled =
                                    false
                            } else {
                                fragment.dialog!!.findViewById<Button>(R.id.doneOptionsBtn).background
                                    .setColorFilter(
                                        selectedColorScheme,
                                        PorterDuff.Mode.SRC_IN
                                    )
                                fragment.dialog!!.findViewById<Button>(R.id.doneOptionsBtn).isEnabled =
                                    true
                            }
                            // These listeners receive the dialog and the color so they can update
                            // Done whenever either radio button changes.
                            fragment.dialog!!.findViewById<RadioButton>(R.id.saveRadioBtn)
                                .setOnCheckedChangeListener(
                                    DoneButtonColorListener(
                                        fragment.dialog!!,
                                        selectedColorScheme,
                                        1
                                    )
                                )
                            fragment.dialog!!.findViewById<RadioButton>(R.id.shareRadioBtn)
                                .setOnCheckedChangeListener(
                                    DoneButtonColorListener2(
                                        fragment.dialog!!,
                                        selectedColorScheme
                                    )
                                )
                            // Done forwards the fragment, dialog, history data and flag to
                            // ShareSaveClickListener.
                            fragment.dialog!!.findViewById<Button>(R.id.doneOptionsBtn)
                                ?.setOnClickListener(
                                    ShareSaveClickListener(
                                        fragment,
                                        fragment.dialog!!,
                                        data,
                                        isSave
                                    )
                                )
                        }
                        // Skipped when no dialog was created.
                        fragment.dialog?.show()
                    }
                } catch (e: Exception) {
                    // Any exception in either mode 1 path is logged and swallowed. Whatever popup
                    // or dialog state was set before the failure stays in place.
                    Log.e("TAG", "optionsMenu: " + e)
                }
            }
        }

    }
}
