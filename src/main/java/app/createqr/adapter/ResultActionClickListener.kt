/*
 * Handles three click actions chosen by actionType: 0 starts QR creation from a
 * GenerateTypeAdapter row, 1 opens a scanned Result's parsed text in a custom tab, and any other
 * value shares a Result's display text from an UpdatedScannedBarcodeInfoActivity. For action 0 the
 * work runs on the GenerateListFragment behind the adapter's callback target. It either turns
 * clipboard text into a QR image that is saved to a file and handed to GenerateResultActivity, or
 * opens GenerateInfoActivity for the chosen type. Target and payload must match the classes that
 * actionType expects, or the cast throws.
 */
package app.createqr.adapter

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import app.dialogs.AnalyticsLogger
import app.dialogs.ImageSaver
import app.dialogs.ResultActions2
import app.dialogs.ScanUtils
import app.dialogs.createBitmapFromData
import app.history.GenerateListFragment
import app.history.ScannedBarcodeInfoFragment
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.model.GenerateTypeModel
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser
import java.io.ByteArrayOutputStream
import java.util.Calendar

internal class ResultActionClickListener(
    private val target: Any, private val payload: Any?, private val actionType: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (actionType) {
            0 -> {
                val adapter = target as GenerateTypeAdapter
                val model = payload as GenerateTypeModel

                (adapter.callback.target as GenerateListFragment).run {
                    if ("CLIPBOARD" == model.detailType) {
                        clipboardManager?.apply {
                            if (hasPrimaryClip()) {
                                // The text is trimmed and capped at 200 characters: 350 characters
                                // left after trimming keep only the first 200, while 150 pass
                                // unchanged.
                                val str =
                                    if (text.toString().trim().length > 200) text.toString().trim()
                                        .substring(0, 200) else text.toString().trim()
                                // An empty string after trimming, such as a clip of only spaces,
                                // gets the same no_clip_data toast as having no clip at all.
                                if (str != "") {
                                    Log.d("clipTAG", "copyToClipQR: $str")
                                    val bitmap = createBitmapFromData(str)
                                    val bytes = ByteArrayOutputStream().apply {
                                        // Expects createBitmapFromData to return a bitmap for
                                        // non-empty text; a null result throws here, and this
                                        // listener does not catch it.
                                        bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, this)
                                    }.toByteArray()
                                    val bundle = Bundle().apply {
                                        putString("filter_type", "CLIPBOARD")
                                        putByteArray("customQr", bytes)
                                        putString("generate_url_link", str)
                                        putBoolean("FROMCLIPBOARD", true)
                                        putString("parent_filter_type", "CLIPBOARD")
                                    }

                                    // The current time in milliseconds gives each saved image its
                                    // own file name in the internal barcodeReaderX directory.
                                    val fileName = "custom-image-${Calendar.getInstance().timeInMillis}.jpg"
                                    val imageSaver = ImageSaver.getInstance(context).apply {
                                        setFileName(fileName)
                                        setDirectoryName("barcodeReaderX")
                                        setExternal(false)
                                    }
                                    // The path stored under FROM_COPY_TO_ClIP_FILE_PATH is taken
                                    // from the saver after this call, and the same JPEG bytes also
                                    // go into the bundle as customQr.
                                    imageSaver.saveBitmap(bitmap)
                                    bundle.putString(
                                        "FROM_COPY_TO_ClIP_FILE_PATH", imageSaver.legacyFile.absolutePath
                                    )
                                    bundle.putBoolean("is_editing_cancelled", false)
                                    GenerateResultActivity.start(activity, bundle)
                                } else {
                                    Toast.makeText(
                                        activity, getString(R.string.no_clip_data), Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } else {
                                Toast.makeText(
                                    activity, getString(R.string.no_clip_data), Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                        // Logged on every clipboard tap, whether or not a QR was produced and even
                        // when clipboardManager is null.
                        AnalyticsLogger.logEvent(requireActivity(), "create_qr_activity_Clipboard", false)
                    } else {
                        val bundle = Bundle().apply {
                            putString("filter_type", model.detailType)
                            putBoolean("is_edit", false)
                        }
                        GenerateInfoActivity.start(context, bundle)
                    }
                }
            }

            1 -> {
                val fragment = target as ScannedBarcodeInfoFragment
                val result = payload as Result
                // The fragment must be attached, because the !! on a null context throws. The
                // custom tab gets the parsed result's toString, not its displayResult.
                ScanUtils.openCustomTab(fragment.context!!, ResultParser.parseResult(result).toString())
            }

            else -> {
                val activity = target as UpdatedScannedBarcodeInfoActivity
                val result = payload as Result
                ResultActions2.shareText(activity, ResultParser.parseResult(result).displayResult.toString())
            }
        }
    }
}
