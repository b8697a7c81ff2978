/*
 * Shows the result screen for one scanned or generated code. onCreate binds the views and runs
 * QrFetchDataJob on the IO dispatcher. When that job returns true, it builds an ItemHolder from
 * the activity's fields, loads the code image into qrBitmap and the preview, and hands the holder
 * to setUpQrCodeInfo for the icon, label and text. formatBits, plus formatName for the values
 * several symbologies share, decides how the raw text is wrapped in a ZXing Result and parsed;
 * formatDisplayText repeats that decision for the text opened on tap. Notes and bookmarks come
 * from the scan or generate tables according to scanMode and AppState.appMode, and onBackPressed
 * returns both to the caller.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Environment
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase
import com.bumptech.glide.Glide
import com.dev.bytes.adsmanager.ADUnitPlacements
import com.dev.bytes.adsmanager.NativeAdPairX
import com.dev.bytes.adsmanager.isAdFree
import com.dev.bytes.adsmanager.isInterDelayed
import com.dev.bytes.adsmanager.isVersionUnchangedAndEnabled
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.result.AddressBookParsedResult
import com.google.zxing.client.result.ResultParser

import ads.inflateNativeAdView
import ads.loadNativeAdSimple
import ads.populateNativeAdView

import app.scanresult.ResultFormatter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import app.listeners.ActionClickHandler
import app.listeners.ActionClickListener3
import app.listeners.ActionClickListener4
import app.listeners.NoteUpdateListener
import app.listeners.OptionsMenuClickListener2
import app.listeners.QrCodeActionClickListener
import app.listeners.QrCodeGlideListener
import app.listeners.QrFetchDataJob
import app.listeners.ViewClickDispatcher
import app.listeners.ViewClickHandler

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

import app.model.HistoryModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.models.ItemHolder

import app.dialogs.AppState
import app.dialogs.NoteDialog
import app.dialogs.PrefsStore
import app.dialogs.ResultActions2
import app.dialogs.ScanUtils
import app.dialogs.applyButtonTheme
import app.dialogs.batchCallback
import app.dialogs.decodeBitmapSafe
import app.dialogs.logEvent
import app.dialogs.parseCorruptDateTime
import app.dialogs.shareQrImage
import app.dialogs.tintLayoutBackground
import app.dialogs.updateStatusBarTheme

/**
 * The annotation silences deprecation and restricted-API warnings for this class, which uses calls
 * such as Html.fromHtml without flags, Resources.getColor without a theme and onBackPressed. View
 * fields are nullable and stay null until onCreate binds them. Most state fields keep their
 * defaults until QrFetchDataJob runs.
 */
@Suppress("DEPRECATION", "RestrictedApi")
class QrCodeActivity : BaseActivity() {

    /**
     * The result text view. setUpQrCodeInfo fills it, and a tap opens formatDisplayText() unless a
     * branch installs its own click listener.
     */
    var scannedText: TextView? = null
    /**
     * Shares qrBitmap together with resultText. onCreate tints its background with selectedColor.
     */
    var shareButton: TextView? = null
    /**
     * Its click goes to ActionClickListener3(this, 2). applyButtonTheme styles it at the end of
     * onCreate.
     */
    var saveButton: TextView? = null
    /**
     * Receives a localized label such as the symbology name or the content type chosen by
     * setUpQrCodeInfo.
     */
    var typeText: TextView? = null
    /**
     * Every branch of setUpQrCodeInfo loads an icon into this view with a non-null assertion, so
     * the layout must provide product_type_img.
     */
    var productTypeImage: ImageView? = null
    /**
     * Its click goes to ActionClickListener4(this, 3).
     */
    var backButton: ImageView? = null
    /**
     * Created in onCreate before setUpQrCodeInfo runs. formatDisplayText calls it with ?. followed
     * by toString(), so a null formatter there yields the literal text "null" rather than a crash.
     */
    var resultFormatter: ResultFormatter? = null
    /**
     * Assigned only when QrFetchDataJob reports success. setUpQrCodeInfo receives it with a
     * non-null assertion inside that same branch.
     */
    var qrCodeData: ItemHolder? = null
    // Holds either a barcode format flag (16, 32, ... 4096) or a content type (1 .. 11)
    var formatBits = defaultCode
    /**
     * Row id used both to read and to update the scan and generate tables. The same id is tried
     * against either table depending on scanMode.
     */
    var entityId = defaultCode
    /**
     * The display treats 1 as starred and anything else as not starred. The favourite toggle only
     * ever writes 0 or 1. The value is returned to the caller under "bookmark" on back press.
     */
    var bookmark = defaultCode
    /**
     * Stays at -1 unless the screen was opened from a batch list. Only values other than -1 make
     * updateDatabaseEntry notify batchCallback.
     */
    var batchPosition = -1
    /**
     * Milliseconds shown in dateTimeView through dateFormat. It defaults to the moment the
     * activity object was constructed.
     */
    var createdTime: Long = System.currentTimeMillis()
    /**
     * Image source for the code. A value ending in ".jpg" is decoded as a file; any other value
     * goes through preferences.decodeBitmap. In FAVOURITE mode it is also compared with a scan
     * row's scannedImg to pick a table.
     */
    var scannedImagePath = ""
    /**
     * Raw decoded text, parsed by both dispatchers and passed as the share text. The Codabar path
     * in formatDisplayText overwrites it with a lowercased copy.
     */
    var resultText = ""
    /**
     * Symbology name compared with exact, case-sensitive strings such as "Code 128" or "EAN 13".
     * Content types 1, 2, 4, 5, 7 and 8 use it to tell a linear barcode from QR content.
     */
    var formatName = ""
    /**
     * Compared with "SCAN", "CREATE", "FAVOURITE" and "BatchScanning". Any other value skips the
     * bookmark write, the note lookup and the HistoryModel entity lookup.
     */
    var scanMode = ""
    /**
     * Note of the current row. It is shown only when non-blank and is returned to the caller under
     * "note_value" on back press.
     */
    var noteValue: String? = ""
    /**
     * One-shot guard for saveQrToGallery. It turns false after the first successful save, so later
     * taps do nothing; a failed save leaves it true so the user can retry.
     */
    var canSave = true
    var noteLayout: ConstraintLayout? = null
    var noteTitleText: TextView? = null
    var noteText: TextView? = null
    /**
     * Bitmap of the code used by share and save. Depending on the branch, it is set by one of
     * onCreate's decode paths or lazily by saveQrToGallery.
     */
    var qrBitmap: Bitmap? = null
    /**
     * Hidden in onCreate when the premium flag is set.
     */
    var adInfoLayout: LinearLayout? = null
    /**
     * Container that each ad callback empties before adding a freshly inflated native ad view.
     * This keeps at most one ad inside it.
     */
    var adPlaceholder: FrameLayout? = null
    /**
     * Note editor opened from noteLayout with the current trimmed note text. NoteUpdateListener
     * receives the edited value.
     */
    var scanHelper: NoteDialog? = null
    /**
     * Room-style DAO access through scanDao(). It is called directly from onCreate and from the
     * favourite click, without changing dispatcher.
     */
    var scanDatabase: ScanDatabase? = null
    /**
     * Visible only when hideActions is false and historySaveEnabled is true.
     */
    var favouriteLayout: ConstraintLayout? = null
    var dateTimeView: TextView? = null
    /**
     * Path of a "QR Scanner" folder under the public Downloads directory, assigned at the end of
     * onCreate. Only the File object is built; no directory is created.
     */
    var saveDirectory: File? = null
    /**
     * Gives an abbreviated month, a two-digit day, a four-digit year and a 12-hour time with
     * AM/PM. Locale.ENGLISH keeps English month names and markers whatever the device locale is.
     */
    val dateFormat = SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.ENGLISH)
    var bookmarkAnimView: LottieAnimationView? = null
    var favouriteImage: ImageView? = null
    /**
     * Opens the options menu through OptionsMenuClickListener2. Shown only when hideActions is
     * false.
     */
    var optionButton: ImageView? = null
    /**
     * Its click goes to ViewClickHandler(this, 1).
     */
    var printButton: ImageView? = null
    /**
     * HistoryModel carrying whichever of scanEntity or generateEntity matches scanMode. onCreate
     * builds it only while it is still null.
     */
    var scanData: HistoryModel? = null
    var savedFlag: Boolean? = false
    /**
     * When true, the favourite and options buttons are hidden whatever historySaveEnabled says.
     */
    var hideActions = false
    /**
     * Base context captured in attachBaseContext before any other lifecycle callback.
     */
    var attachedContext: Context? = null
    /**
     * Read from preferences in onCreate. It decides whether the favourite toggle is offered.
     */
    var historySaveEnabled = false
    /**
     * The share option in createOptionsPopup dismisses this field, not the window it returns. A
     * caller that shows the popup has to store it here for that dismiss to take effect.
     */
    var optionsPopup: PopupWindow? = null
    var subMenuPopup: PopupWindow? = null
    var dialog: Dialog? = null
    /**
     * Read once from the PrefsStore singleton while the activity object is constructed, before
     * onCreate. It tints the type icon, note title, share button and ad call-to-action, so a
     * scheme change only appears in a new instance.
     */
    var selectedColor: Int = PrefsStore.getInstance(this).getInt("selected_color_scheme")
    /**
     * A PrefsStore created with the PrefsStore(this) constructor in onCreate. selectedColor and
     * the premium check use PrefsStore.getInstance instead.
     */
    var preferences: PrefsStore? = null
    var scannedImage: ImageView? = null
    /**
     * Its click goes to ViewClickDispatcher(this, 2).
     */
    var copyLayout: ConstraintLayout? = null


    /**
     * Builds the text handed to ResultActions2.openResult when the result is tapped. It reads the
     * fields rather than an ItemHolder and wraps resultText in a ZXing Result whose format follows
     * formatBits and formatName. Most 2D and linear-text symbologies lowercase the text first, so
     * "HeLLo" scanned as Aztec (4096) comes back as "hello". The format matters because ZXing's
     * product parser accepts only UPC/EAN formats and its ISBN parser only EAN_13. ZXing's
     * ParsedResult.toString() returns the display result, so toString() and displayResult give the
     * same text for one parse.
     */
    fun formatDisplayText(): String = when (formatBits) {
        // Data Matrix: the text is lowercased and parsed as DATA_MATRIX.
        16 -> {
            val result =
                Result(resultText.lowercase(), null, null, BarcodeFormat.DATA_MATRIX)
            ResultParser.parseResult(result).displayResult
        }

        // EAN_13 lets all-digit text parse as a product result, and 978/979 prefixes as an ISBN
        // result.
        32 -> {
            val result = Result(resultText, null, null, BarcodeFormat.EAN_13)
            ResultParser.parseResult(result).toString()
        }

        64 -> {
            val result = Result(resultText, null, null, BarcodeFormat.EAN_8)
            ResultParser.parseResult(result).toString()
        }

        128 -> {
            val result = Result(resultText, null, null, BarcodeFormat.EAN_13)
            ResultParser.parseResult(result).toString()
        }

        512 -> {
            val result = Result(resultText, null, null, BarcodeFormat.UPC_A)
            ResultParser.parseResult(result).toString()
        }

        1024 -> {
            val result =
                Result(resultText, null, null, BarcodeFormat.UPC_E)
            ResultParser.parseResult(result).toString()
        }

        2048 -> {
            val result =
                Result(resultText.lowercase(), null, null, BarcodeFormat.PDF_417)
            ResultParser.parseResult(result).displayResult
        }

        4096 -> {
            val result =
                Result(resultText.lowercase(), null, null, BarcodeFormat.AZTEC)
            ResultParser.parseResult(result).displayResult
        }

        // Content type 1 doubles as the Code 128 symbology when formatName says so. Otherwise the
        // text is parsed as QR content, and only an address-book result (MECARD, vCard and
        // similar) goes through resultFormatter.
        1 -> {
            if (formatName == "Code 128") {
                val result = Result(resultText.lowercase(), null, null, BarcodeFormat.CODE_128)
                ResultParser.parseResult(result).displayResult
            } else {
                val result =
                    Result(resultText, null, null, BarcodeFormat.QR_CODE)

                val parsedResult = ResultParser.parseResult(result)

                // Only an AddressBookParsedResult gets the formatter's multi-line layout. Any
                // other parsed type falls back to the parser's own display text.
                if (parsedResult is AddressBookParsedResult) {
                    resultFormatter?.formatAddressBook(parsedResult).toString()
                } else {
                    ResultParser.parseResult(result).toString()
                }
            }
        }

        // Type 2 is Code 39 by name, or QR content otherwise. For QR content the parsed display
        // text is returned unchanged.
        2 -> {
            if (formatName == "Code 39") {
                val result =
                    Result(resultText.lowercase(), null, null, BarcodeFormat.CODE_39)
                ResultParser.parseResult(result).displayResult
            } else {
                val result =
                    Result(resultText, null, null, BarcodeFormat.QR_CODE)
                ResultParser.parseResult(result).toString()
            }
        }

        // Type 3 always parses as EAN_13, which is the one format ZXing's ISBN parser accepts.
        3 -> {
            val result =
                Result(resultText, null, null, BarcodeFormat.EAN_13)
            ResultParser.parseResult(result).toString()
        }

        // Type 4 is Code 93 by name; other text goes through resultFormatter.formatContact, with
        // the same "null" fallback when no formatter exists.
        4 -> {
            if (formatName == "Code 93") {
                val result =
                    Result(resultText.lowercase(), null, null, BarcodeFormat.CODE_93)
                ResultParser.parseResult(result).displayResult
            } else {
                val result =
                    Result(resultText, null, null, BarcodeFormat.QR_CODE)
                resultFormatter?.formatContact(ResultParser.parseResult(result)).toString()
            }
        }

        // Type 5 picks the product format from formatName. An unknown or empty name is parsed as
        // EAN_13.
        5 -> {
            when (formatName) {
                "EAN 8" -> {
                    val result =
                        Result(resultText, null, null, BarcodeFormat.EAN_8)
                    ResultParser.parseResult(result).toString()
                }

                "UPC A" -> {
                    val result =
                        Result(resultText, null, null, BarcodeFormat.UPC_A)
                    ResultParser.parseResult(result).toString()
                }

                "UPC E" -> {
                    val result =
                        Result(resultText, null, null, BarcodeFormat.UPC_E)
                    ResultParser.parseResult(result).toString()
                }

                "EAN 13" -> {
                    val result =
                        Result(resultText, null, null, BarcodeFormat.EAN_13)
                    ResultParser.parseResult(result).toString()
                }

                else -> {
                    val result =
                        Result(resultText, null, null, BarcodeFormat.EAN_13)
                    ResultParser.parseResult(result).toString()
                }
            }
        }

        // Type 6 text goes through resultFormatter.formatSms after QR parsing.
        6 -> {
            val result =
                Result(resultText, null, null, BarcodeFormat.QR_CODE)
            resultFormatter?.formatSms(ResultParser.parseResult(result)).toString()
        }

        7 -> {
            val checkResult = Result(resultText, null, null, BarcodeFormat.QR_CODE)
            if (URLUtil.isValidUrl(ResultParser.parseResult(checkResult).displayResult) && formatName != "CLIPBOARD") {
                val result =
                    Result(resultText, null, null, BarcodeFormat.QR_CODE)
                ResultParser.parseResult(result).toString()
            } else {
                when (formatName) {
                    "Codabar" -> {
                        // Lowercases the field itself, so a later share or another call to this
                        // method sees the lowercased text.
                        resultText = resultText.lowercase()
                        val result =
                            Result(resultText.lowercase(), null, null, BarcodeFormat.CODABAR)
                        ResultParser.parseResult(result).displayResult
                    }

                    "Code 39" -> {
                        val result =
                            Result(resultText.lowercase(), null, null, BarcodeFormat.CODE_39)
                        ResultParser.parseResult(result).displayResult
                    }

                    "Code 93" -> {
                        val result =
                            Result(resultText.lowercase(), null, null, BarcodeFormat.CODE_93)
                        ResultParser.parseResult(result).displayResult
                    }

                    "Data Matrix" -> {
                        val result =
                            Result(resultText.lowercase(), null, null, BarcodeFormat.DATA_MATRIX)
                        ResultParser.parseResult(result).displayResult
                    }

                    "Code 128" -> {
                        val result =
                            Result(resultText.lowercase(), null, null, BarcodeFormat.CODE_128)
                        ResultParser.parseResult(result).displayResult
                    }

                    "PDF 417" -> {
                        val result =
                            Result(resultText.lowercase(), null, null, BarcodeFormat.PDF_417)
                        ResultParser.parseResult(result).displayResult
                    }

                    "ITF" -> {
                        // ITF values are wrapped as EAN_13 here.
                        val result =
                            Result(resultText, null, null, BarcodeFormat.EAN_13)
                        ResultParser.parseResult(result).toString()
                    }

                    "AZTEC" -> {
                        val result =
                            Result(resultText.lowercase(), null, null, BarcodeFormat.AZTEC)
                        ResultParser.parseResult(result).displayResult
                    }

                    "EAN 8" -> {
                        val result =
                            Result(resultText, null, null, BarcodeFormat.EAN_8)
                        ResultParser.parseResult(result).toString()
                    }

                    "CLIPBOARD" -> {
                        // Clipboard text is lowercased and parsed as QR. Both paths below return
                        // the displayResult of that lowercased parse; the "http" test only decides
                        // which Result object is used.
                        val lowerText = resultText.toString().lowercase()
                        val tempText = lowerText.lowercase(Locale.getDefault())
                        val resultone =
                            Result(lowerText, null, null, BarcodeFormat.QR_CODE)
                        if (tempText.contains("http")) {
                            ResultParser.parseResult(resultone)?.displayResult!!
                        } else {
                            val result =
                                Result(lowerText, null, null, BarcodeFormat.QR_CODE)
                            val parsedResult = ResultParser.parseResult(result)
                            val resultString = parsedResult.displayResult

                            resultString
                        }
                    }

                    "EAN 13" -> {
                        val result =
                            Result(resultText, null, null, BarcodeFormat.EAN_13)
                        ResultParser.parseResult(result).toString()
                    }

                    else -> {
                        // Text mentioning whatsapp, wa.me/message or viber is shown as the parsed
                        // result's toString(). Other plain text shows its displayResult.
                        if (resultText.toString().contains("whatsapp") || resultText.contains("wa.me/message") || resultText.contains(
                                "viber"
                            )
                        ) {

                            val result =
                                Result(
                                    resultText, null, null,
                                    BarcodeFormat.QR_CODE
                                )
                            ResultParser.parseResult(result).toString()
                        } else {
                            val result = Result(resultText, null, null, BarcodeFormat.QR_CODE)
                            ResultParser.parseResult(result).displayResult
                        }

                    }
                }

            }

        }

        // Type 8 is Codabar by name; any other value is parsed as QR content and returned through
        // toString().
        8 -> {
            if (formatName == "Codabar") {
                val result =
                    Result(resultText.lowercase(), null, null, BarcodeFormat.CODABAR)
                ResultParser.parseResult(result).displayResult
            } else {
                val result =
                    Result(resultText, null, null, BarcodeFormat.QR_CODE)
                ResultParser.parseResult(result).toString()
            }
        }

        // Type 9 text goes through resultFormatter.formatWifi after QR parsing.
        9 -> {
            val result =
                Result(resultText, null, null, BarcodeFormat.QR_CODE)
            resultFormatter?.formatWifi(ResultParser.parseResult(result)).toString()
        }

        // Type 10 returns the parsed QR result through toString(), which is its display text.
        10 -> {
            val result =
                Result(resultText, null, null, BarcodeFormat.QR_CODE)
            ResultParser.parseResult(result).toString()
        }

        // Type 11 skips calendar formatting for any text containing the substring "null" and
        // returns the raw text. For example, a text containing "DTEND:null" comes back unchanged.
        11 -> {
            if (!resultText.contains("null")) {
                val parsedResult =
                    ResultParser.parseResult(Result(resultText, null, null, BarcodeFormat.QR_CODE))
                resultFormatter?.formatCalendar(parsedResult).toString()
            } else {
                resultText.toString()
            }
        }

        else -> {
            // Unknown codes, including the default 0, are lowercased and parsed as QR text.
            val result = Result(resultText.lowercase(), null, null, BarcodeFormat.QR_CODE)
            ResultParser.parseResult(result).displayResult
        }
    }


    /**
     * Draws the view into a new ARGB_8888 bitmap of the view's current size, at four bytes per
     * pixel. A 1080x1920 view therefore takes 8,294,400 bytes. The view must be non-null and
     * already laid out, because createBitmap rejects a zero width or height.
     */
    fun captureViewBitmap(view: View?): Bitmap {
        val bitmap = Bitmap.createBitmap(view!!.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    /**
     * Inflates the options sub-menu and wires its two entries to the given history model, checked
     * state and enabled flag. The window is focusable (the last constructor argument) and wraps
     * its content. Inflating with a null root means the layout's own root layout parameters are
     * not applied.
     */
    fun createOptionsPopup(historyModel: HistoryModel?, checkedState: Boolean?, enabled: Boolean): PopupWindow {
        val inflater = this.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.layout_options_sub_menu, null)

        val share_data_option = view.findViewById<FrameLayout>(R.id.shareQRData)
        val save_csv_option = view.findViewById<FrameLayout>(R.id.saveCSV)

        // Dismisses the popup before starting the share work, so the menu closes at once while the
        // work runs in the background.
        share_data_option.setOnClickListener {
            optionsPopup?.dismiss()
            // Each tap creates a new IO scope that is not tied to the activity lifecycle, and
            // ShareMenuCoroutine.invokeSuspend runs on an IO thread.
            CoroutineScope(Dispatchers.IO).launch { ShareMenuCoroutine(this@QrCodeActivity, historyModel, checkedState, enabled).invokeSuspend() }
        }

        // Saving as CSV is delegated to QrCodeActionClickListener with the same arguments the
        // share path receives.
        save_csv_option.setOnClickListener(QrCodeActionClickListener(this, historyModel, checkedState, enabled))

        return PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
    }


    /**
     * Saves the code image once per screen instance. An existing qrBitmap is used directly.
     * Otherwise the file at scannedImagePath is decoded at full resolution, copied into qrBitmap
     * and saved, so that a later share also has a bitmap. If no bitmap can be obtained, a toast
     * reports the error and canSave stays true.
     */
    fun saveQrToGallery() {
        if (canSave) {

            // The analytics event is logged on every attempt, before it is known whether the save
            // succeeds.
            logEvent(this, "scan_result_save", false)
            val imageBytes = scannedImagePath.toByteArray(Charsets.UTF_8)

            // inScaled false keeps the decoded pixels at the file's own size instead of scaling
            // them for screen density. ARGB_8888 keeps full color and alpha.
            val options = BitmapFactory.Options()
            options.inScaled = (false)
            options.inDither = (false)
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            // The file is decoded only when no bitmap exists yet, so the usual case avoids a disk
            // read. BitmapFactory returns null when the path is empty, missing or not an image.
            val decodedBitmap = if (qrBitmap == null) BitmapFactory.decodeFile(scannedImagePath, options) else null

            if (qrBitmap != null) {
                ScanUtils.saveImage(qrBitmap!!, this)
                Toast.makeText(
                    this,
                    getString(R.string.qr_saved_in_gallery), Toast.LENGTH_SHORT
                ).show()
                canSave = false
            } else if (imageBytes != null && decodedBitmap != null) {
                // The decoded bitmap is copied into qrBitmap, so share and any later save reuse it
                // without decoding again.
                qrBitmap = Bitmap.createBitmap(
                    decodedBitmap
                )
                ScanUtils.saveImage(qrBitmap!!, this)
                Toast.makeText(
                    this,
                    getString(R.string.qr_saved_in_gallery), Toast.LENGTH_SHORT
                ).show()
                canSave = false
            } else {
                Toast.makeText(this, "Bitmap Image ERROR!", Toast.LENGTH_SHORT).show()
            }

        }
    }

    /**
     * This dispatches on qrData.formatBits, not on the formatBits field. Each branch sets the type
     * icon, the type label and the result text. Where the "webSearch" preference is true, it also
     * runs a web search with the parsed text. Branches using resultFormatter!! require onCreate
     * to have created the formatter first.
     */
    fun setUpQrCodeInfo(qrData: ItemHolder) {

        Log.e("TAG", "setUpQrCodeInfo55:")

        // Generic barcode icon shared by the linear and 2D symbology branches. Content types load
        // their own icons instead.
        val drawableId = R.drawable.ic_bar_code_01_01
        when (qrData.formatBits) {

            16 -> {
                Glide.with(this)
                    .load(drawableId)
                    .into(productTypeImage!!)

                val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.DATA_MATRIX)
                typeText?.text = getString(R.string.string_data_matrix)
                scannedText?.let { it.text = ResultParser.parseResult(sourceData).displayResult }
                // This search runs as soon as the screen is set up, not when the user taps,
                // whenever the stored preference is exactly true. A null preferences object also
                // skips it.
                if (preferences?.getBoolean("webSearch") == true) {
                    ResultActions2.searchWeb(this, ResultParser.parseResult(sourceData).displayResult)
                }
            }

            32 -> {
                Glide.with(this)
                    .load(drawableId)
                    .into(productTypeImage!!)

                val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.EAN_13)

                typeText?.text = getString(R.string.string_ean_13)
                scannedText?.let { it.text = ResultParser.parseResult(sourceData).displayResult }
                if (preferences?.getBoolean("webSearch") == true) {
                    ResultActions2.searchWeb(this, ResultParser.parseResult(sourceData).displayResult)
                }
            }

            64 -> {
                Glide.with(this)
                    .load(drawableId)
                    .into(productTypeImage!!)

                val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.EAN_8)

                typeText?.text = getString(R.string.string_ean_8)
                scannedText?.let { it.text = ResultParser.parseResult(sourceData).displayResult }
                if (preferences?.getBoolean("webSearch") == true) {
                    ResultActions2.searchWeb(this, ResultParser.parseResult(sourceData).displayResult)
                }
            }

            128 -> {
                Glide.with(this)
                    .load(drawableId)
                    .into(productTypeImage!!)

                // Code 128 the flag is parsed as ITF here.
                val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.ITF)

                typeText?.text = getString(R.string.string_itf)
                scannedText?.let { it.text = ResultParser.parseResult(sourceData).displayResult }
                if (preferences?.getBoolean("webSearch") == true) {
                    ResultActions2.searchWeb(this, ResultParser.parseResult(sourceData).displayResult)
                }
            }

            512 -> {
                Glide.with(this)
                    .load(drawableId)
                    .into(productTypeImage!!)

                val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.UPC_A)

                typeText?.text = getString(R.string.string_upc_a)
                scannedText?.let { it.text = ResultParser.parseResult(sourceData).displayResult }
                if (preferences?.getBoolean("webSearch") == true) {
                    ResultActions2.searchWeb(this, ResultParser.parseResult(sourceData).displayResult)
                }
            }

            1024 -> {
                Glide.with(this)
                    .load(drawableId)
                    .into(productTypeImage!!)

                val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.UPC_E)

                typeText?.text = getString(R.string.string_upc_e)
                scannedText?.let { it.text = ResultParser.parseResult(sourceData).displayResult }
                if (preferences?.getBoolean("webSearch") == true) {
                    ResultActions2.searchWeb(this, ResultParser.parseResult(sourceData).displayResult)
                }
            }

            2048 -> {
                Glide.with(this)
                    .load(R.drawable.pdf_outline)
                    .into(productTypeImage!!)

                val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.PDF_417)

                typeText?.text = getString(R.string.string_pdf_417)
                scannedText?.let { it.text = ResultParser.parseResult(sourceData).displayResult }
                if (preferences?.getBoolean("webSearch") == true) {
                    ResultActions2.searchWeb(this, ResultParser.parseResult(sourceData).displayResult)
                }
            }

            4096 -> {
                Glide.with(this)
                    .load(drawableId)
                    .into(productTypeImage!!)

                val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.AZTEC)

                typeText?.text = getString(R.string.string_azetec)
                scannedText?.let { it.text = ResultParser.parseResult(sourceData).displayResult }
                if (preferences?.getBoolean("webSearch") == true) {
                    ResultActions2.searchWeb(this, ResultParser.parseResult(sourceData).displayResult)
                }
            }

            // The Code 128 name takes precedence over the content type. Any other name means QR
            // content, which shows as an address card or as a link.
            1 -> {
                if (qrData.formatName == "Code 128") {
                    Glide.with(this)
                        .load(drawableId)
                        .into(productTypeImage!!)
                    val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.CODE_128)
                    typeText?.text = getString(R.string.string_code_128)
                    scannedText?.let { it.text = ResultParser.parseResult(sourceData).displayResult }
                    if (preferences?.getBoolean("webSearch") == true) {
                        ResultActions2.searchWeb(this, ResultParser.parseResult(sourceData).displayResult)
                    }
                } else {
                    val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.QR_CODE)
                    val parsedResult = ResultParser.parseResult(sourceData)
                    // Address-book results get the formatter's layout and no web search.
                    if (parsedResult is AddressBookParsedResult) {
                        Glide.with(this)
                            .load(R.drawable.gnic_addressbook)
                            .into(productTypeImage!!)

                        typeText?.text = getString(R.string.address)

                        val finalResult = resultFormatter!!.formatAddressBook(parsedResult)
                        scannedText?.text = finalResult.toString()
                    } else {
                        Glide.with(this)
                            .load(R.drawable.gnic_url)
                            .into(productTypeImage!!)

                        typeText?.text = getString(R.string.url)
                        scannedText?.isClickable = true
                        scannedText?.movementMethod = LinkMovementMethod.getInstance()
                        scannedText?.setTextColor(resources.getColor(R.color.link_text_color))
                        val finalResult = "<p><u>${Html.escapeHtml(parsedResult.toString())}</u></p>"
                        scannedText?.text = Html.fromHtml(finalResult)
                        // Replaces the tap listener installed in onCreate, so for this case a tap
                        // goes to ActionClickHandler with the parsed result instead of
                        // formatDisplayText().
                        scannedText?.setOnClickListener(
                            ActionClickHandler(
                                this,
                                parsedResult,
                                0
                            )
                        )
                    }


                }
            }

            // Type 2 is Code 39 by name; otherwise it is labelled as email and shown without a web
            // search.
            2 -> {
                if (qrData.formatName == "Code 39") {
                    Glide.with(this)
                        .load(drawableId)
                        .into(productTypeImage!!)

                    val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.CODE_39)
                    typeText?.text = getString(R.string.string_code_39)
                    scannedText?.let { it.text = ResultParser.parseResult(sourceData).displayResult }
                    if (preferences?.getBoolean("webSearch") == true) {
                        ResultActions2.searchWeb(this, ResultParser.parseResult(sourceData).displayResult)
                    }
                } else {

                    Glide.with(this)
                        .load(R.drawable.gnic_email)
                        .into(productTypeImage!!)

                    val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.QR_CODE)

                    typeText?.text = getString(R.string.email)
                    scannedText?.let { it.text = ResultParser.parseResult(sourceData).displayResult }
                }
            }

            // Type 3 parses as EAN_13 so that ZXing can recognise ISBN numbers, and it is labelled
            // as ISBN.
            3 -> {

                Glide.with(this)
                    .load(R.drawable.gnic_isbn)
                    .into(productTypeImage!!)

                val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.EAN_13)

                typeText?.text = getString(R.string.isbn)
                scannedText?.let { it.text = ResultParser.parseResult(sourceData).displayResult }
                if (preferences?.getBoolean("webSearch") == true) {
                    ResultActions2.searchWeb(this, ResultParser.parseResult(sourceData).displayResult)
                }

            }

            // Type 4 is Code 93 by name; otherwise it is labelled as a contact and formatted
            // through formatContact, without a web search.
            4 -> {
                if (qrData.formatName == "Code 93") {

                    Glide.with(this)
                        .load(drawableId)
                        .into(productTypeImage!!)

                    val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.CODE_93)
                    typeText?.text = getString(R.string.string_code_93)
                    scannedText?.let { it.text = ResultParser.parseResult(sourceData).displayResult }
                    if (preferences?.getBoolean("webSearch") == true) {
                        ResultActions2.searchWeb(this, ResultParser.parseResult(sourceData).displayResult)
                    }
                } else {
                    Glide.with(this)
                        .load(R.drawable.gnic_contacts)
                        .into(productTypeImage!!)

                    val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.QR_CODE)
                    typeText?.text = getString(R.string.contact)
                    Log.d(
                        "TELChecker",
                        "getBundle: " + ResultParser.parseResult(
                            sourceData
                        )
                    )

                    val finalResult = resultFormatter!!.formatContact(ResultParser.parseResult(sourceData))
                    scannedText?.text = finalResult
                }
            }

            // Type 5 with a known product symbology name shows that symbology's label. Any other
            // name shows the generic product icon and label.
            5 -> {
                when (qrData.formatName) {
                    "EAN 8" -> {
                        Glide.with(this)
                            .load(drawableId)
                            .into(productTypeImage!!)

                        val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.EAN_8)

                        typeText?.text = getString(R.string.string_ean_8)
                        scannedText?.let { it.text = ResultParser.parseResult(sourceData).displayResult }
                        if (preferences?.getBoolean("webSearch") == true) {
                            ResultActions2.searchWeb(this, ResultParser.parseResult(sourceData).displayResult)
                        }
                    }

                    "UPC A" -> {
                        Glide.with(this)
                            .load(drawableId)
                            .into(productTypeImage!!)

                        val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.UPC_A)

                        typeText?.text = getString(R.string.string_upc_a)
                        scannedText?.let { it.text = ResultParser.parseResult(sourceData).displayResult }
                        if (preferences?.getBoolean("webSearch") == true) {
                            ResultActions2.searchWeb(this, ResultParser.parseResult(sourceData).displayResult)
                        }
                    }

                    "UPC E" -> {
                        Glide.with(this)
                            .load(drawableId)
                            .into(productTypeImage!!)

                        val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.UPC_E)

                        typeText?.text = getString(R.string.string_upc_e)
                        scannedText?.let { it.text = ResultParser.parseResult(sourceData).displayResult }
                        if (preferences?.getBoolean("webSearch") == true) {
                            ResultActions2.searchWeb(this, ResultParser.parseResult(sourceData).displayResult)
                        }
                    }

                    "EAN 13" -> {
                        Glide.with(this)
                            .load(drawableId)
                            .into(productTypeImage!!)

                        val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.EAN_13)

                        typeText?.text = getString(R.string.string_ean_13)
                        scannedText?.let { it.text = ResultParser.parseResult(sourceData).displayResult }
                        if (preferences?.getBoolean("webSearch") == true) {
                            ResultActions2.searchWeb(this, ResultParser.parseResult(sourceData).displayResult)
                        }
                    }

                    else -> {

                        Glide.with(this)
                            .load(R.drawable.gnic_product)
                            .into(productTypeImage!!)

                        val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.EAN_13)

                        typeText?.text = getString(R.string.product)
                        scannedText?.let { it.text = ResultParser.parseResult(sourceData).displayResult }
                        if (preferences?.getBoolean("webSearch") == true) {
                            ResultActions2.searchWeb(this, ResultParser.parseResult(sourceData).displayResult)
                        }
                    }
                }

            }

            // SMS content is formatted through formatSms and never triggers a web search.
            6 -> {
                Glide.with(this)
                    .load(R.drawable.gnic_sms)
                    .into(productTypeImage!!)

                val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.QR_CODE)

                typeText?.text = getString(R.string.sms)
                val finalResult = resultFormatter!!.formatSms(ResultParser.parseResult(sourceData))
                scannedText?.text = finalResult
            }

            // Unlike formatDisplayText, the URL check here does not exclude clipboard items. No
            // click listener is set in this branch, so a tap keeps the onCreate listener and opens
            // formatDisplayText().
            7 -> {
                val formatData = Result(qrData.resultText, null, null, BarcodeFormat.QR_CODE)
                if (URLUtil.isValidUrl(ResultParser.parseResult(formatData).displayResult)) {
                    Glide.with(this)
                        .load(R.drawable.gnic_text)
                        .into(productTypeImage!!)
                    typeText?.text = getString(R.string.url)
                    scannedText?.isClickable = true
                    scannedText?.movementMethod = LinkMovementMethod.getInstance()
                    val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.QR_CODE)

                    scannedText?.setTextColor(resources.getColor(R.color.link_text_color))
                    scannedText?.text =
                        Html.fromHtml("<p><u>${Html.escapeHtml(ResultParser.parseResult(sourceData).toString())}</u></p>")
                    if (preferences?.getBoolean("webSearch") == true) {
                        ResultActions2.searchWeb(
                            this,
                            ResultParser.parseResult(sourceData).displayResult
                        )
                    }
                } else {

                    // These names accept both spaced forms and the underscore forms that match
                    // BarcodeFormat names, such as "CODE_39". formatDisplayText matches only the
                    // spaced forms, so "CODE_39" falls to its plain-text branch there.
                    when (qrData.formatName) {
                        "Codabar" -> {
                            Glide.with(this)
                                .load(drawableId)
                                .into(productTypeImage!!)

                            val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.CODABAR)
                            typeText?.text = getString(R.string.string_codabar)
                            scannedText?.let { it.text = ResultParser.parseResult(sourceData).displayResult }
                            if (preferences?.getBoolean("webSearch") == true) {
                                ResultActions2.searchWeb(this, ResultParser.parseResult(sourceData).displayResult)
                            }
                        }

                        "Code 39", "CODE_39" -> {
                            Glide.with(this)
                                .load(drawableId)
                                .into(productTypeImage!!)

                            val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.CODE_39)
                            typeText?.text = getString(R.string.string_code_39)
                            scannedText?.let { it.text = ResultParser.parseResult(sourceData).displayResult }
                            if (preferences?.getBoolean("webSearch") == true) {
                                ResultActions2.searchWeb(this, ResultParser.parseResult(sourceData).displayResult)
                            }
                        }

                        "Code 93", "CODE_93" -> {
                            Glide.with(this)
                                .load(drawableId)
                                .into(productTypeImage!!)

                            val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.CODE_93)
                            typeText?.text = getString(R.string.string_code_93)
                            scannedText?.let { it.text = ResultParser.parseResult(sourceData).displayResult }
                            if (preferences?.getBoolean("webSearch") == true) {
                                ResultActions2.searchWeb(this, ResultParser.parseResult(sourceData).displayResult)
                            }
                        }

                        "DATA_MATRIX", "Data Matrix" -> {
                            Glide.with(this)
                                .load(drawableId)
                                .into(productTypeImage!!)

                            val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.DATA_MATRIX)
                            typeText?.text = getString(R.string.string_data_matrix)
                            scannedText?.let { it.text = ResultParser.parseResult(sourceData).displayResult }
                            if (preferences?.getBoolean("webSearch") == true) {
                                ResultActions2.searchWeb(this, ResultParser.parseResult(sourceData).displayResult)
                            }
                        }

                        "Code 128", "CODE_128" -> {
                            Glide.with(this)
                                .load(drawableId)
                                .into(productTypeImage!!)

                            val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.CODE_128)
                            typeText?.text = getString(R.string.string_code_128)
                            scannedText?.let { it.text = ResultParser.parseResult(sourceData).displayResult }
                            if (preferences?.getBoolean("webSearch") == true) {
                                ResultActions2.searchWeb(this, ResultParser.parseResult(sourceData).displayResult)
                            }
                        }

                        "PDF 417", "PDF_417" -> {
                            Glide.with(this)
                                .load(R.drawable.pdf_outline)
                                .into(productTypeImage!!)

                            val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.PDF_417)
                            typeText?.text = getString(R.string.string_pdf_417)
                            scannedText?.let { it.text = ResultParser.parseResult(sourceData).displayResult }
                            if (preferences?.getBoolean("webSearch") == true) {
                                ResultActions2.searchWeb(this, ResultParser.parseResult(sourceData).displayResult)
                            }
                        }

                        "ITF" -> {
                            Glide.with(this)
                                .load(drawableId)
                                .into(productTypeImage!!)

                            val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.ITF)
                            typeText?.text = getString(R.string.string_itf)
                            scannedText?.let { it.text = ResultParser.parseResult(sourceData).displayResult }
                            if (preferences?.getBoolean("webSearch") == true) {
                                ResultActions2.searchWeb(this, ResultParser.parseResult(sourceData).displayResult)
                            }
                        }

                        "AZTEC", "Aztec" -> {
                            Glide.with(this)
                                .load(drawableId)
                                .into(productTypeImage!!)

                            val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.AZTEC)
                            typeText?.text = getString(R.string.string_azetec)
                            scannedText?.let { it.text = ResultParser.parseResult(sourceData).displayResult }
                            if (preferences?.getBoolean("webSearch") == true) {
                                ResultActions2.searchWeb(this, ResultParser.parseResult(sourceData).displayResult)
                            }
                        }

                        "EAN 8", "EAN_8" -> {
                            Glide.with(this)
                                .load(drawableId)
                                .into(productTypeImage!!)

                            val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.EAN_8)
                            typeText?.text = getString(R.string.string_ean_8)
                            scannedText?.let { it.text = ResultParser.parseResult(sourceData).displayResult }
                            if (preferences?.getBoolean("webSearch") == true) {
                                ResultActions2.searchWeb(this, ResultParser.parseResult(sourceData).displayResult)
                            }
                        }

                        "UPC A", "UPC_A" -> {
                            Glide.with(this)
                                .load(drawableId)
                                .into(productTypeImage!!)

                            val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.UPC_A)
                            typeText?.text = getString(R.string.string_upc_a)
                            scannedText?.let { it.text = ResultParser.parseResult(sourceData).displayResult }
                            if (preferences?.getBoolean("webSearch") == true) {
                                ResultActions2.searchWeb(this, ResultParser.parseResult(sourceData).displayResult)
                            }
                        }

                        "UPC E", "UPC_E" -> {
                            Glide.with(this)
                                .load(drawableId)
                                .into(productTypeImage!!)

                            val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.UPC_E)
                            typeText?.text = getString(R.string.string_upc_e)
                            scannedText?.let { it.text = ResultParser.parseResult(sourceData).displayResult }
                            if (preferences?.getBoolean("webSearch") == true) {
                                ResultActions2.searchWeb(this, ResultParser.parseResult(sourceData).displayResult)
                            }
                        }

                        "EAN 13", "EAN_13" -> {
                            Glide.with(this)
                                .load(drawableId)
                                .into(productTypeImage!!)

                            val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.EAN_13)
                            typeText?.text = getString(R.string.string_ean_13)
                            scannedText?.let { it.text = ResultParser.parseResult(sourceData).displayResult }
                            if (preferences?.getBoolean("webSearch") == true) {
                                ResultActions2.searchWeb(this, ResultParser.parseResult(sourceData).displayResult)
                            }
                        }

                        else -> {
                            // Unrecognised names in type 7 are shown as plain text, with the text
                            // icon.
                            Glide.with(this)
                                .load(R.drawable.gnic_text)
                                .into(productTypeImage!!)

                            val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.QR_CODE)

                            typeText?.text = getString(R.string.text)
                            scannedText?.let { it.text = ResultParser.parseResult(sourceData).displayResult }
                            if (preferences?.getBoolean("webSearch") == true) {
                                ResultActions2.searchWeb(
                                    this,
                                    ResultParser.parseResult(sourceData).displayResult
                                )
                            }
                        }
                    }


                }
            }

            // Type 8 is Codabar by name; otherwise it is shown as an underlined link. No click
            // handler is set, so a tap opens formatDisplayText().
            8 -> {

                if (qrData.formatName == "Codabar") {
                    Glide.with(this)
                        .load(drawableId)
                        .into(productTypeImage!!)

                    val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.CODABAR)
                    typeText?.text = getString(R.string.string_codabar)
                    scannedText?.let { it.text = ResultParser.parseResult(sourceData).displayResult }
                    if (preferences?.getBoolean("webSearch") == true) {
                        ResultActions2.searchWeb(this, ResultParser.parseResult(sourceData).displayResult)
                    }
                } else {
                    Glide.with(this)
                        .load(R.drawable.gnic_url)
                        .into(productTypeImage!!)

                    val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.QR_CODE)

                    typeText?.text = getString(R.string.url)
                    scannedText?.isClickable = true
                    scannedText?.movementMethod = LinkMovementMethod.getInstance()
                    scannedText?.setTextColor(resources.getColor(R.color.link_text_color))
                    val finalResult = "<p><u>${Html.escapeHtml(ResultParser.parseResult(sourceData).toString())}</u></p>"
                    scannedText?.text = Html.fromHtml(finalResult)
                    if (preferences?.getBoolean("webSearch") == true) {
                        ResultActions2.searchWeb(this, ResultParser.parseResult(sourceData).displayResult)
                    }
                }

            }

            // Wi-Fi content is formatted through formatWifi and never searched.
            9 -> {
                Glide.with(this)
                    .load(R.drawable.gnic_wifi)
                    .into(productTypeImage!!)

                val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.QR_CODE)
                typeText?.text = getString(R.string.wifi)
                val finalResult = resultFormatter!!.formatWifi(ResultParser.parseResult(sourceData))
                scannedText?.text = finalResult
            }

            // Geo content shows the parser's display text and never triggers a search.
            10 -> {

                Glide.with(this)
                    .load(R.drawable.gnic_geo)
                    .into(productTypeImage!!)

                val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.QR_CODE)
                typeText?.text = getString(R.string.geo_location)

                scannedText?.let { it.text = ResultParser.parseResult(sourceData).displayResult }
            }

            11 -> {
                Glide.with(this)
                    .load(R.drawable.gnic_calenderevent)
                    .into(productTypeImage!!)

                val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.QR_CODE)
                typeText?.text = getString(R.string.calender)
                // When the raw text contains "null", only the icon and label change, and
                // scannedText keeps whatever text it had from the layout.
                if (!sourceData.text.contains("null")) {
                    val parsedResult = ResultParser.parseResult(sourceData)
                    val finalResult = resultFormatter!!.formatCalendar(parsedResult)
                    scannedText?.text = finalResult
                }
            }

            else -> {

                Glide.with(this)
                    .load(R.drawable.gnic_text)
                    .into(productTypeImage!!)

                val sourceData = Result(qrData.resultText, null, null, BarcodeFormat.QR_CODE)

                typeText?.text = getString(R.string.text)
                scannedText?.let { it.text = ResultParser.parseResult(sourceData).displayResult }
                if (preferences?.getBoolean("webSearch") == true) {
                    ResultActions2.searchWeb(this, ResultParser.parseResult(sourceData).displayResult)
                }
            }
        }
        // ImageView keeps its color filter across drawable changes, so the icon Glide delivers
        // asynchronously is still tinted. SRC_IN paints every opaque pixel in selectedColor and
        // keeps the alpha.
        productTypeImage?.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN)
    }

    /**
     * Writes the bookmark flag and the current time (milliseconds as a string) to the table that
     * owns entityId. Which table is used depends on scanMode and, for CREATE, on AppState.appMode.
     * The DAO calls run on the calling thread, which is the main thread when triggered from the
     * favourite toggle. Any other mode writes nothing. The parameter is not read.
     */
    fun updateDatabaseEntry(fetchedDataEntity: ScanDataEntity?) {
        when (scanMode) {
            "SCAN" -> {
                scanDatabase?.scanDao()?.updateScanBookmarkById(
                    System.currentTimeMillis().toString(),
                    bookmark,
                    entityId
                )
            }

            "FAVOURITE" -> {
                // In FAVOURITE mode, a scan row with no scannedImg takes the update. Any other
                // case, including a missing scan row, updates the generate table with the same id.
                val data = scanDatabase?.scanDao()?.getScanDataById(entityId)
                if (data != null && data.scannedImg == null) {
                    scanDatabase?.scanDao()?.updateScanBookmarkById(
                        System.currentTimeMillis().toString(),
                        bookmark,
                        entityId
                    )
                } else {
                    scanDatabase?.scanDao()?.updateGenerateBookmark(
                        System.currentTimeMillis().toString(),
                        bookmark,
                        entityId
                    )
                }
            }

            "BatchScanning" -> {
                scanDatabase?.scanDao()?.updateScanBookmarkById(
                    System.currentTimeMillis().toString(),
                    bookmark,
                    entityId
                )
                // After the write, the batch list is told the new bookmark for its position, so
                // its item can redraw without reloading.
                if (batchPosition != -1) {
                    batchCallback?.invoke(batchPosition, null, false, bookmark)
                }
            }

            "CREATE" -> {
                // In appMode 0, generated items are also kept in the scan table, so their bookmark
                // goes there.
                if (AppState.appMode == 0) {
                    scanDatabase?.scanDao()?.updateScanBookmarkById(
                        System.currentTimeMillis().toString(),
                        bookmark,
                        entityId
                    )
                } else {
                    scanDatabase?.scanDao()?.updateGenerateBookmark(
                        System.currentTimeMillis().toString(),
                        bookmark,
                        entityId
                    )
                }
            }

        }
    }


    /**
     * Keeps the base context before the framework uses it, so other code can reach it through
     * attachedContext.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        this.attachedContext = base
    }

    /**
     * Marks the exit as user-initiated so onDestroy skips its exit event. It then returns the
     * bookmark and note through the result intent and drops the "share_our_app" preference.
     * setResult has to come before super.onBackPressed, which finishes the activity; a later
     * result would not reach the caller.
     */
    override fun onBackPressed() {
        AppState.exitPrompted = true
        logEvent(this, "scan_rslt_back_press", isVersionUnchangedAndEnabled(this))
        val intent = Intent()
        intent.putExtra("bookmark", bookmark)
        intent.putExtra("note_value", noteValue)
        this.setResult(RESULT_OK, intent)
        preferences?.sharedPreferences?.edit()?.remove("share_our_app")?.apply()
        super.onBackPressed()
    }

    /**
     * Builds the screen in a fixed order. It binds views and listeners, loads the item through
     * QrFetchDataJob and renders it, then handles the native ad, reads the note and HistoryModel
     * from the database, sets action visibility, star, date and note, and finally applies the
     * theme color. The fetch runs inside runBlocking, so the main thread waits for it. A failed
     * fetch only shows a toast, and every later step still runs with the default field values.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before any findViewById call below, or every lookup returns
        // null.
        setContentView(R.layout.activity_qr_code)
        updateStatusBarTheme()
        logEvent(this, "show_scan_result_fragment", isVersionUnchangedAndEnabled(this))
        // Inflating the stub adds its layout to the hierarchy before the lookups below. ?. makes
        // this a no-op when the stub has already been replaced or is absent.
        findViewById<ViewStub>(R.id.qrBarcodeLayout)?.inflate()
        preferences = PrefsStore(this)
        scannedImage = findViewById(R.id.scanned_img)
        productTypeImage = findViewById(R.id.product_type_img)
        scannedText = findViewById(R.id.scanned_txt)
        typeText = findViewById(R.id.type_txt)
        copyLayout = findViewById(R.id.copy_layout)
        // The formatter must exist before setUpQrCodeInfo, whose contact, SMS, Wi-Fi, calendar and
        // address branches assert it is non-null.
        resultFormatter = ResultFormatter(this)
        shareButton = findViewById(R.id.share_qr_barcode)
        saveButton = findViewById(R.id.save_in_gallery)
        backButton = findViewById(R.id.back_btn)
        scanDatabase = ScanDatabase.getInstance(this)
        adInfoLayout = findViewById(R.id.ad_layout_info)
        adPlaceholder = findViewById(R.id.fl_adplaceholder)
        noteLayout = findViewById(R.id.note_layout)
        noteTitleText = findViewById(R.id.itemNoteTitleTxt)
        noteText = findViewById(R.id.note_text)
        dateTimeView = findViewById(R.id.dateTimeView)
        favouriteLayout = findViewById(R.id.favourite_layout)
        bookmarkAnimView = findViewById(R.id.bookMarkAnimView)
        favouriteImage = findViewById(R.id.favourite_Img)
        optionButton = findViewById(R.id.option_btn)
        printButton = findViewById(R.id.print_btn)
        val constraintLayout = findViewById<ConstraintLayout>(R.id.constraintLayout3)
        // The layout must contain constraintLayout3; the non-null assertion fails otherwise.
        tintLayoutBackground(constraintLayout!!)
        copyLayout?.setOnClickListener(ViewClickDispatcher(this, 2))
        saveButton?.setOnClickListener(ActionClickListener3(this, 2))
        backButton?.setOnClickListener(ActionClickListener4(this, 3))
        noteLayout?.setOnClickListener {
            // Each tap creates a new dialog seeded with the note currently on screen.
            scanHelper = NoteDialog(this, NoteUpdateListener(this), noteText?.text.toString().trim())
            scanHelper?.show()
        }
        // Does nothing while qrBitmap is null, for example before the Glide path or
        // saveQrToGallery has produced a bitmap.
        shareButton?.setOnClickListener { qrBitmap?.let { shareQrImage(it, resultText) } }
        // setUpQrCodeInfo runs later and can replace this listener for type 1 links.
        scannedText?.setOnClickListener { ResultActions2.openResult(this, formatDisplayText()) }
        favouriteLayout?.setOnClickListener {
            // Toggles the star and stores the bookmark in the row's table.
            bookmark = if (bookmark == 1) 0 else 1
            Glide.with(this).load(if (bookmark == 1) R.drawable.star_ic else R.drawable.star_ic_empty).into(favouriteImage!!)
            // Persists the new flag immediately on the main thread.
            updateDatabaseEntry(null)
        }
        optionButton?.setOnClickListener(OptionsMenuClickListener2(this, scanData, false))
        printButton?.setOnClickListener(ViewClickHandler(this, 1))
        // Blocks the main thread until QrFetchDataJob finishes on the IO dispatcher. Only a true
        // result builds the ItemHolder from the current field values and renders it.
        if (runBlocking(Dispatchers.IO, QrFetchDataJob(this))) {
            val itemHolder = ItemHolder(scannedImagePath, resultText, scanMode, formatName, formatBits)
            qrCodeData = itemHolder
            val imagePath = itemHolder.imagePath
            // For scans stored as .jpg, the listed codes (the linear and product symbologies plus
            // types 1 to 5 and 8) load through Glide with QrCodeGlideListener. Every other code is
            // decoded directly. For example, formatBits 9 with "a.jpg" is decoded into qrBitmap,
            // while formatBits 1 goes through Glide.
            if (itemHolder.scanMode == "SCAN") {
                if (imagePath != null && imagePath.endsWith(".jpg")) {
                    val bits = itemHolder.formatBits
                    if (bits != 3 && bits != 5 && bits != 1 && bits != 4 && bits != 2 && bits != 8 && bits != 128 && bits != 16 &&
                        bits != 1024 && bits != 512 && bits != 64 && bits != 32
                    ) {
                        val bitmap = decodeBitmapSafe(imagePath)
                        qrBitmap = bitmap
                        if (bitmap != null) {
                            scannedImage?.setImageBitmap(bitmap)
                        }
                    } else {
                        // qrBitmap is not assigned in this branch. Until something else sets it,
                        // share does nothing and saveQrToGallery falls back to decoding
                        // scannedImagePath.
                        Glide.with(this)
                            .load(itemHolder.imagePath)
                            .listener(QrCodeGlideListener(this, itemHolder))
                            .into(scannedImage!!)
                    }
                } else {
                    // Non-.jpg scan sources are turned into a bitmap by preferences.decodeBitmap.
                    // A null result leaves the preview empty.
                    val bitmap = preferences?.decodeBitmap(itemHolder.imagePath)
                    qrBitmap = bitmap
                    if (bitmap != null) {
                        scannedImage?.setImageBitmap(bitmap)
                    }
                }
            } else if (itemHolder.scanMode == "CREATE" && imagePath != null && !imagePath.endsWith(".jpg")) {
                val bitmap = preferences?.decodeBitmap(itemHolder.imagePath)
                qrBitmap = bitmap
                if (bitmap != null) {
                    scannedImage?.setImageBitmap(bitmap)
                }
            } else if (imagePath != null && imagePath.endsWith(".jpg")) {
                // PDF 417 images from .jpg files keep their width and are stretched or squeezed to
                // a height of 300 pixels. For example, 900x200 becomes 900x300. The file is
                // decoded twice, once for the pixels and once for the width.
                if (itemHolder.formatName == "PDF 417") {
                    val bitmap = Bitmap.createScaledBitmap(
                        BitmapFactory.decodeFile(imagePath),
                        BitmapFactory.decodeFile(imagePath).width,
                        300,
                        true
                    )
                    qrBitmap = bitmap
                    if (bitmap != null) {
                        scannedImage?.setImageBitmap(bitmap)
                    }
                } else {
                    val bitmap = decodeBitmapSafe(imagePath)
                    qrBitmap = bitmap
                    if (bitmap != null) {
                        scannedImage?.setImageBitmap(bitmap)
                    }
                }
            } else {
                // Any remaining case decodes through preferences. The preview gets a bitmap scaled
                // to the decoded bitmap's own size, which leaves its dimensions unchanged.
                val bitmap = preferences?.decodeBitmap(itemHolder.imagePath)
                qrBitmap = bitmap
                if (bitmap != null) {
                    scannedImage?.setImageBitmap(
                        Bitmap.createScaledBitmap(
                            bitmap,
                            qrBitmap!!.width,
                            qrBitmap!!.height,
                            true
                        )
                    )
                }
            }
            // Rendering comes after the image work, and resultFormatter was created earlier in
            // this method.
            setUpQrCodeInfo(qrCodeData!!)
        } else {
            Toast.makeText(
                this@QrCodeActivity,
                "QR/Barcode Code is Corrupted!",
                Toast.LENGTH_SHORT
            ).show()
        }

        (applicationContext as AppDelegateX).nativeAdPair?.let { nativeAdPair ->

            if (nativeAdPair.isAlreadyShown) {

                // When the cached ad was already shown, a new one is requested. Its callback
                // stores it as the app's cached pair and marks it shown.
                loadNativeAdSimple(
                    this@QrCodeActivity,
                    R.layout.ad_unified_small, ADUnitPlacements.ADJUST_NATIVE_AD,
                    { nativeAd ->

                        (applicationContext as AppDelegateX).nativeAdPair =
                            NativeAdPairX(nativeAd)

                        inflateNativeAdView(
                            this@QrCodeActivity,
                            R.layout.ad_unified_small
                        )!!.apply {
                            // Clearing first keeps at most one ad view in the placeholder, even
                            // when both the cached ad and a freshly loaded one arrive.
                            adPlaceholder?.removeAllViews()
                            if (nativeAd != null) {
                                populateNativeAdView(nativeAd, this)
                            }
                            (applicationContext as AppDelegateX).nativeAdPair?.isAlreadyShown =
                                true
                            adPlaceholder?.addView(this)
                            adPlaceholder?.visibility = View.VISIBLE
                            // The ad's call-to-action button gets the same theme color as the rest
                            // of the screen.
                            adPlaceholder?.findViewById<AppCompatButton>(R.id.ad_call_to_action)
                                ?.setBackgroundColor(selectedColor)
                        }
                    },
                    null,
                    null
                )
            }

            // A cached ad is displayed at once, even when a replacement was requested above. A
            // later replacement clears this view when it arrives.
            nativeAdPair.nativeAd?.let {
                inflateNativeAdView(this@QrCodeActivity, R.layout.ad_unified_small)!!.apply {
                    adPlaceholder?.removeAllViews()
                    populateNativeAdView(it, this)
                    (applicationContext as AppDelegateX).nativeAdPair?.isAlreadyShown = true
                    adPlaceholder?.addView(this)
                    adPlaceholder?.visibility = View.VISIBLE
                    adPlaceholder?.findViewById<AppCompatButton>(R.id.ad_call_to_action)
                        ?.setBackgroundColor(selectedColor)
                }
            }
        } ?: loadNativeAdSimple(
            this@QrCodeActivity,
            R.layout.ad_unified_small, ADUnitPlacements.ADJUST_NATIVE_AD,
            { nativeAd ->

                (applicationContext as AppDelegateX).nativeAdPair =
                    NativeAdPairX(nativeAd)

                // This request runs when the app has no cached pair, and also when a pair exists
                // but its nativeAd is null. In that case the let block ends with a null value, so
                // the elvis operator takes over.
                inflateNativeAdView(this@QrCodeActivity, R.layout.ad_unified_small)!!.apply {
                    adPlaceholder?.removeAllViews()
                    if (nativeAd != null) {
                        populateNativeAdView(nativeAd, this)
                    }
                    (applicationContext as AppDelegateX).nativeAdPair?.isAlreadyShown =
                        true
                    adPlaceholder?.addView(this)
                    adPlaceholder?.visibility = View.VISIBLE
                    adPlaceholder?.findViewById<AppCompatButton>(R.id.ad_call_to_action)
                        ?.setBackgroundColor(selectedColor)
                }
            },
            null,
            null
        )


        // Premium users lose only the info layout; the ad code above runs regardless of this flag.
        if (PrefsStore.getInstance(this).getBoolean(getString(R.string.is_premium))) {
            adInfoLayout?.visibility = View.GONE
        }

        // Loads the note into noteValue and mirrors it into the "note_value" preference, storing
        // an empty string when the note is null or empty. In appMode 0 every item is looked up in
        // the scan table. Otherwise scanMode selects the table, and a missing row leaves both
        // noteValue and the preference untouched.
        if (AppState.appMode == 0) {
            // The non-null assertion requires scanDatabase, which was assigned earlier in this
            // method.
            val scanEntity = scanDatabase!!.scanDao().getScanDataById(entityId)
            if (scanEntity != null) {
                val note = scanEntity.note
                noteValue = note
                if (note != null && note.isNotEmpty()) {
                    preferences?.putString("note_value", note)
                } else {
                    preferences?.putString("note_value", "")
                }
            }
        } else {
            // Batch items are stored with scans, so both modes read the scan table.
            if (scanMode == "SCAN" || scanMode == "BatchScanning") {
                val scanEntity = scanDatabase?.scanDao()?.getScanDataById(entityId)
                if (scanEntity != null) {
                    val note = scanEntity.note
                    noteValue = note
                    if (note != null && note.isNotEmpty()) {
                        preferences?.putString("note_value", note)
                    } else {
                        preferences?.putString("note_value", "")
                    }
                }
            } else if (scanMode == "CREATE") {
                val generateEntity = scanDatabase!!.scanDao().getGenerateDataById(entityId)
                if (generateEntity != null) {
                    val note = generateEntity.note
                    noteValue = note
                    if (note != null && note.isNotEmpty()) {
                        preferences?.putString("note_value", note)
                    } else {
                        preferences?.putString("note_value", "")
                    }
                }
            } else if (scanMode == "FAVOURITE") {
                val scanEntity = scanDatabase?.scanDao()?.getScanDataById(entityId)
                // A favourite is read from the scan table only when that row's image path matches
                // the item's path. Otherwise the generate row with the same id is used. For
                // example, a generated favourite whose id also exists among scans is still read
                // from the generate table.
                if (scanEntity != null && scannedImagePath == scanEntity.scannedImg) {
                    val note = scanEntity.note
                    noteValue = note
                    if (note != null && note.isNotEmpty()) {
                        preferences?.putString("note_value", note)
                    } else {
                        preferences?.putString("note_value", "")
                    }
                } else {
                    val generateEntity = scanDatabase?.scanDao()?.getGenerateDataById(entityId)
                    if (generateEntity != null) {
                        val note = generateEntity.note
                        noteValue = note
                        if (note != null && note.isNotEmpty()) {
                            preferences?.putString("note_value", note)
                        } else {
                            preferences?.putString("note_value", "")
                        }
                    }
                }
            }
        }

        // Fills HistoryModel with the row that matches scanMode. BatchScanning and unknown modes
        // leave both entities null. FAVOURITE prefers the scan row and falls back to the generate
        // row.
        if (scanData == null) {
            scanData = HistoryModel(null, null, "")
            if (scanMode == "SCAN") {
                val scanEntity = scanDatabase?.scanDao()?.getScanDataById(entityId)
                if (scanEntity != null) {
                    scanData?.scanEntity = scanEntity
                }
            } else if (scanMode == "CREATE") {
                val generateEntity =
                    scanDatabase?.scanDao()?.getGenerateDataById(entityId)
                if (generateEntity != null) {
                    scanData?.generateEntity = generateEntity
                }
            } else if (scanMode == "FAVOURITE") {
                val scanEntity = scanDatabase?.scanDao()?.getScanDataById(entityId)
                if (scanEntity != null) {
                    scanData?.scanEntity = scanEntity
                } else {
                    val generateEntity =
                        scanDatabase?.scanDao()?.getGenerateDataById(entityId)
                    if (generateEntity != null) {
                        scanData?.generateEntity = generateEntity
                    }
                }
            }
        }

        this.intent?.let {
            // The launchers write this flag to the preferences, with the rest of the item.
            historySaveEnabled = preferences!!.getBoolean("isHistorySaveEnabledOnGalleryScan")
        }
        // Visibility rules: when hideActions is true, both the favourite toggle and the options
        // button are hidden. Otherwise options is shown and favourite follows historySaveEnabled.
        if (!hideActions) {
            if (!historySaveEnabled) {
                favouriteLayout?.visibility = View.GONE
            } else {
                favouriteLayout?.visibility = View.VISIBLE
            }

            optionButton?.visibility = View.VISIBLE
        } else {
            favouriteLayout?.visibility = View.GONE
            optionButton?.visibility = View.GONE
        }
        // The star reflects the bookmark as loaded. Only 1 shows the filled icon.
        if (favouriteImage != null) {
            if (bookmark == 1) {
                Glide.with(this)
                    .load(R.drawable.star_ic)
                    .into(favouriteImage!!)
            } else {
                Glide.with(this)
                    .load(R.drawable.star_ic_empty)
                    .into(favouriteImage!!)
            }
        }
        if (dateTimeView != null) {
            // dateFormat.format accepts the Long as milliseconds since the epoch and renders it in
            // the device's default time zone.
            try {
                val formattedDate = dateFormat.format(createdTime)
                dateTimeView!!.text = formattedDate
            } catch (e: Exception) {
                if (createdTime.toString().contains(",") || createdTime.toString()
                        .contains(":")
                ) {
                    createdTime = parseCorruptDateTime(createdTime.toString())
                    val formattedDate = dateFormat.format(createdTime)
                    dateTimeView?.text = formattedDate
                } else {
                    val formattedDate = dateFormat.format(createdTime)
                    dateTimeView?.text = formattedDate
                }

            }
        }
        // A null, empty or whitespace-only note keeps the note title and text in their layout
        // visibility.
        if (noteValue?.trim()?.isNotEmpty() == true) {
            noteTitleText?.visibility = View.VISIBLE
            noteText?.visibility = View.VISIBLE
            noteText?.text = noteValue
        }
        // Applies selectedColor to the note title and, with SRC_IN, to the share button's
        // background drawable.
        noteTitleText?.setTextColor(selectedColor)
        shareButton?.background?.setColorFilter(
            selectedColor,
            PorterDuff.Mode.SRC_IN
        )
        applyButtonTheme(this, saveButton)

        // Only builds the path. getExternalStoragePublicDirectory is used for the Downloads
        // folder, and the folder name is appended as a string.
        saveDirectory = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .toString().toString() + "/QR Scanner"
        )
    }

    /**
     * Logs one exit event when the activity is destroyed without a back press having set
     * AppState.exitPrompted. isAdFree is checked before isInterDelayed, so when both are true only
     * the first event is sent.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!AppState.exitPrompted) {
            when {
                isAdFree -> {
                    logEvent(this, "exit_on_destroy_result_splash_ad", isVersionUnchangedAndEnabled(this))
                }

                isInterDelayed -> {
                    logEvent(this, "exit_on_destroy_result_scan_ad", isVersionUnchangedAndEnabled(this))
                }

                else -> {
                    logEvent(this, "exit_on_destroy_result", isVersionUnchangedAndEnabled(this))
                }
            }
        }
    }

    /**
     * Adds nothing to the framework's resume behaviour.
     */
    override fun onResume() {
        super.onResume()
    }

    companion object {
        /**
         * Zero start value for formatBits, entityId and bookmark. A zero formatBits reaches the
         * plain-text branches, and a zero bookmark shows an empty star.
         */
        const val defaultCode = 0
    }
}
