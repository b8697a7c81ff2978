package app.createqr.adapter

import android.app.Dialog
import android.view.View
import android.widget.RadioButton
import app.dialogs.canClickNow
import app.dialogs.popupWindow
import app.dialogs.popupWindowAlt
import app.dialogs.requestStoragePermission
import app.model.HistoryModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import coroutines.CoroutineLauncher
import coroutines.CoroutineScopeFactory
import coroutines.DispatcherProvider

/**
 * Applies the share or save choice from the export dialog. exportFlag is passed unchanged to
 * whichever handler runs.
 */
class DialogActionListener(
    private val owner: HistoryAdapter,
    private val dialog: Dialog,
    private val historyModel: HistoryModel,
    private val exportFlag: Boolean
) : View.OnClickListener {

    /**
     * Any open dialog and popups are closed first, so none stays on screen over the share or save
     * step.
     */
    override fun onClick(v: View?) {
        if (owner.dialog != null) {
            owner.dialog?.dismiss()
        }

        if (popupWindow != null) {
            popupWindow?.dismiss()
        }
        // Share work is started on the background dispatcher. An exception thrown while launching
        // is logged and not rethrown.
        if (dialog.findViewById<RadioButton>(R.id.shareRadioBtn).isChecked) {
            try {

                if (popupWindowAlt != null) {
                    popupWindowAlt?.dismiss()
                }
                if (popupWindow != null) {
                    popupWindow?.dismiss()
                }

                CoroutineLauncher.launch(
                    CoroutineScopeFactory.create(DispatcherProvider.background),
                    null,
                    HistoryAdapter.ShareOptionsCoroutine(owner, historyModel, exportFlag),
                    3
                )
            } catch (e: java.lang.Exception) {
                ErrorLogger.log(
                    Companion.build("shareQRData: ", e),
                    Unit,
                    "TAG"
                )
            }

        } else if (dialog.findViewById<RadioButton>(R.id.saveRadioBtn).isChecked && canClickNow()) {
            try {
                // Without a context nothing is saved. Saving continues only through the handler
                // given to requestStoragePermission.
                val context = owner.context
                if (context != null) {
                    requestStoragePermission(
                        context,
                        HistoryAdapter.ShareOptionsDismissHandler(owner, historyModel, exportFlag)
                    )
                }
            } catch (e: kotlin.Exception) {
                ErrorLogger.log(
                    Companion.build("saveCSV: ", e),
                    Unit,
                    "TAG"
                )
            }

        }
    }
}
