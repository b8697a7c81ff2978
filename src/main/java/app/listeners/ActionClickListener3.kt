/*
 * Each instance binds one target object to one numbered action, and onClick casts target to the
 * type that action expects, so a mismatched pair fails with ClassCastException only when clicked.
 * Actions 0 to 8 cover cropping, opening a web page, saving a QR image, toggling select-all in
 * batch results, refocusing the camera, the rate-us dialog, the note dialog, choosing the light
 * theme and the write option. Any other number is treated as the rating dialog's main button.
 * Several branches share state through AppState and the PrefsStore singleton, notably the
 * isOutside and note_value keys.
 */
package app.listeners

import android.os.Build
import android.util.Log
import android.view.View
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.CropActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.AdsFreeActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.QrCodeActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.bumptech.glide.Glide
import com.dev.bytes.adsmanager.isVersionUnchangedAndEnabled
import com.isseiaoki.simplecropview.CropImageView
import app.history.AdHostFragment
import app.history.BatchScanningResultFragment
import app.history.SettingsFragment
import app.history.RatingDismissListener
import app.history.NoOpAction
import app.dialogs.AppState
import app.dialogs.PrefsStore
import app.dialogs.AnalyticsLogger
import app.dialogs.NoteDialog
import app.dialogs.ThemeDialog
import app.dialogs.MoreOptionsDialog
import app.dialogs.RatingDialog2
import app.dialogs.ScanUtils
import app.dialogs.requestStoragePermission
import app.dialogs.isNightMode
import app.dialogs.loadSelectedColorIcon

// Shared click handler for several screens; clickType picks the action to run on target.
class ActionClickListener3(private val target: Any, private val clickType: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (this.clickType) {
            0 -> {
                // The target must be a CropActivity.
                val activity = target as CropActivity
                val imageView = activity.findViewById<CropImageView>(R.id.cropImageView)
                val uri = activity.imageUri
                val pathTest = CropActivity.ImageLoadCallback(activity)
                // The crop runs asynchronously on the image at activity.imageUri, and an
                // ImageLoadCallback built from the activity receives the outcome.
                imageView.cropAsync(uri, pathTest)
            }

            1 -> {
                val activity = target as AdsFreeActivity
                // isOutside is set to true before control leaves for another screen, as in branch
                // 5 and the contact picker; it is written first so it is stored before the tab
                // opens.
                PrefsStore.getInstance(activity).putBoolean2("isOutside", true)
                ScanUtils.openCustomTab(activity, "https://apps.example/qr-scanner-barcode-reader/")
            }

            2 -> {
                val activity = target as QrCodeActivity
                // Nothing happens until there is result text and a decoded bitmap; qrBitmap is
                // filled in by an image-load listener, so a tap before that is ignored.
                if (activity.resultText.length > 0 && activity.qrBitmap != null) {
                    // On API 29 and below the save goes through a storage permission request with
                    // SaveQrImageAction as its action; newer versions save directly.
                    if (Build.VERSION.SDK_INT <= 29) {
                        activity.requestStoragePermission(
                            SaveQrImageAction(
                                activity
                            )
                        )
                    } else {
                        activity.saveQrToGallery()
                    }
                }
            }

            3 -> {
                val fragment = target as BatchScanningResultFragment
                // allSelected decides the direction: a tap while not all are selected selects
                // every item, otherwise every selection is cleared.
                if (!AppState.allSelected) {
                    AppState.allSelected = true
                    AppState.selectionMode = true
                    val context = fragment.hostContext
                    if (context != null) {
                        // The !! requires selectUnSelectBtn to exist whenever a host context is
                        // present.
                        context.loadSelectedColorIcon(fragment.selectUnSelectBtn!!)
                    }
                    fragment.historyAdapter?.selectionEnabled = true
                    fragment.selectedItems.clear()
                    // Every item must carry non-null scanData or the !! throws; each item is
                    // marked, added to selectedItems and appended to the adapter's filteredItems.
                    for (i2 in 0 until fragment.allItems.size) {
                        fragment.allItems[i2].scanData!!.isSelected = true
                        fragment.selectedItems.add(fragment.allItems[i2])
                        fragment.historyAdapter?.filteredItems?.add(fragment.allItems[i2])
                    }
                    // With 5 items the label reads "5 " followed by the selected string.
                    fragment.totalItemsText?.text = "${fragment.selectedItems.size} ${fragment.getString(R.string.selected)}"
                    fragment.historyAdapter?.notifyDataSetChanged()
                } else {
                    AppState.selectionMode = false
                    AppState.allSelected = false
                    fragment.hostContext?.let { context ->
                        Glide.with(context).load(R.drawable.ic_unselect_01).into(fragment.selectUnSelectBtn!!)
                    }
                    fragment.refreshSelectionViews()
                    fragment.historyAdapter?.selectionEnabled = false
                    fragment.selectedItems.clear()
                    fragment.historyAdapter?.filteredItems?.clear()
                    AppState.allSelected = false
                    for (i4 in 0 until fragment.allItems.size) {
                        fragment.allItems[i4].scanData!!.isSelected = false
                    }
                    // After clearing, the label shows the total instead of a selection count, e.g.
                    // 5 items give "5 " plus the msg_sbc_results string.
                    fragment.totalItemsText?.text = "${fragment.allItems.size} ${fragment.getString(R.string.msg_sbc_results)}"
                    fragment.historyAdapter?.notifyDataSetChanged()
                }
            }

            4 -> {
                val fragment2 = target as AdHostFragment
                // Acts only when a camera config exists; the focus mode is read, changed and
                // written back through the camera's Parameters, and runCatching discards any
                // exception this raises.
                fragment2.cameraConfig?.let { cameraConfig ->
                    runCatching {
                        val camera = cameraConfig.camera
                        val p = camera?.parameters
                        p?.focusMode = "continuous-video"
                        cameraConfig.camera?.setParameters(p)
                    }
                }
            }

            5 -> {
                val fragment3 = target as SettingsFragment
                // The event is logged with false as its third argument, unlike the rating-dialog
                // branch, which passes isVersionUnchangedAndEnabled.
                AnalyticsLogger.logEvent(fragment3.requireActivity(), "settings_rate_us", false)
                PrefsStore.getInstance(fragment3.context).putBoolean2("isOutside", true)
                // The dialog is stored on the fragment before it is shown and gets its dismiss
                // listener after show; a null context makes the !! throw, and the catch below
                // prints it.
                try {
                    RatingDialog2(fragment3.context!!, NoOpAction.instance as () -> Unit, RatingDialogCallback(fragment3), true)
                        .also { fragment3.ratingDialog = it }
                        .apply {
                            show()
                            setOnDismissListener(RatingDismissListener(fragment3))
                        }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            6 -> {
                val activity2 = target as UpdatedScannedBarcodeInfoActivity
                // screenType picks the note that pre-fills the dialog: SCAN and BatchScanning read
                // scanData, CREATE reads generateData, FAVOURITE prefers scanData and falls back
                // to generateData. A null note writes nothing, so note_value keeps what was stored
                // before.
                if (activity2.screenType == "SCAN" || activity2.screenType == "BatchScanning") {
                    if (activity2.historyModel?.scanData?.note != null) {
                        activity2.prefs?.putString2("note_value", activity2.historyModel?.scanData?.note)
                    }
                } else if (activity2.screenType == "CREATE") {
                    if (activity2.historyModel?.generateData?.note != null) {
                        activity2.prefs?.putString2("note_value", activity2.historyModel?.generateData?.note)
                    }
                } else if (activity2.screenType == "FAVOURITE") {
                    if (activity2.historyModel?.scanData != null) {
                        if (activity2.historyModel?.scanData?.note != null) {
                            activity2.prefs?.putString2("note_value", activity2.historyModel?.scanData?.note)
                        }
                    } else if (activity2.historyModel?.generateData != null) {
                        if (activity2.historyModel?.generateData?.note != null) {
                            activity2.prefs?.putString2("note_value", activity2.historyModel?.generateData?.note)
                        }
                    }
                }
                // The dialog reads its initial text back from note_value; the !! needs prefs to be
                // non-null and the key to hold a value.
                activity2.noteDialog = NoteDialog(activity2, UpdatedScannedBarcodeInfoActivity.NoteSaveCallback(activity2, view), activity2.prefs?.getString("note_value")!!)
                try {
                    activity2.noteDialog?.show()
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }

            7 -> {
                val dialog = target as ThemeDialog
                // Choosing light when it is already selected only closes the dialog, with no write
                // and no callback.
                if (dialog.selectedTheme == "light_mode") {
                    dialog.dismiss()
                } else {
                    PrefsStore.getInstance(dialog.mContext).putString2("selectedTheme", "light_mode")
                    dialog.lightModeButton?.isChecked = true
                    dialog.systemDefaultButton?.isChecked = false
                    dialog.darkModeButton?.isChecked = false
                    val context = dialog.mContext
                    // The callback gets the new theme, the previous one and a flag. Example: in
                    // night mode a previous system_default gives true; outside night mode
                    // system_default gives false and dark_mode gives true.
                    if (context != null && context.isNightMode()) {
                        when (dialog.selectedTheme) {
                            "dark_mode", "system_default" -> dialog.callback?.invoke(
                                "light_mode",
                                dialog.selectedTheme!!,
                                true
                            )

                            else -> dialog.callback?.invoke(
                                "light_mode",
                                dialog.selectedTheme!!,
                                false
                            )
                        }
                    } else if (dialog.selectedTheme == "dark_mode") {
                        dialog.callback?.invoke(
                            "light_mode",
                            dialog.selectedTheme!!,
                            true
                        )
                    } else {
                        dialog.callback?.invoke(
                            "light_mode",
                            dialog.selectedTheme!!,
                            false
                        )
                    }
                    // The dialog closes only after the callback has run.
                    dialog.dismiss()
                }
            }

            8 -> {
                val dialog2 = target as MoreOptionsDialog
                // Forwards to the dialog's callback; nothing here dismisses the dialog.
                dialog2.callback.onWriteSelected()
            }

            else -> {
                // Any clickType outside 0 to 8 lands here, so target must be a RatingDialog2.
                val dialog3 = target as RatingDialog2
                try {
                    // The button's current label picks the path: when it equals the rate_us string
                    // the store listing opens, otherwise the feedback path runs.
                    if (dialog3.rateUsButton?.text != null && dialog3.rateUsButton?.text == dialog3.getContext().getString(R.string.rate_us)) {
                        val context2 = dialog3.getContext()
                        AnalyticsLogger.logEvent(context2, "scan_rslt_rating_dlg_rate_us", isVersionUnchangedAndEnabled(context2))
                        dialog3.openStoreListing()
                    } else {
                        // Feedback path: the callback runs first, then the dialog closes, the bar
                        // resets to 0 and rating_bar is stored as true before the event is logged.
                        dialog3.ratingCallback.onPermissionGranted()
                        dialog3.dismiss()
                        dialog3.ratingBar?.setRating(0.0f)
                        PrefsStore.getInstance(dialog3.getContext()).putBoolean2("rating_bar", true)
                        val context3 = dialog3.getContext()
                        AnalyticsLogger.logEvent(context3, "scan_rslt_rating_dlg_feedback", isVersionUnchangedAndEnabled(context3))
                    }
                } catch (e3: Exception) {
                    // An exception in either path is only logged at debug level.
                    Log.d("Exception", "Exception: $e3")
                }
            }
        }
    }
}
