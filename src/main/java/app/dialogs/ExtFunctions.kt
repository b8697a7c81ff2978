/*
 * Shared Android helpers for a barcode-scanning app: dialog builders, theming from a stored
 * color-scheme position, image saving and sharing, ad display, export of one history item to TXT
 * or CSV, and mapping of barcode types and formats to labels. Most themed helpers read the same
 * PrefsStore keys, "selected_color_scheme" as a color int and "selected_color_scheme_position" as
 * an index from 0 to 11, so they agree once that preference is written. handleScanResult writes a
 * gallery result's raw value, type, format and scaled image path into PrefsStore.
 * getResultTypeLabel and toBarcodeFormat read the same numeric type and format codes. The many
 * top-level nullable function vars are process-wide callback slots: one screen assigns a handler
 * and another invokes it, and several names are delegated aliases of one slot. Files go to cache,
 * app storage or the public Downloads folder and reach share sheets through FileProvider URIs.
 */
package app.dialogs

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.os.SystemClock
import android.text.Layout
import android.text.SpannableString
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.UnderlineSpan
import android.transition.Fade
import android.transition.TransitionManager
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.URLUtil
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap
import androidx.core.widget.ImageViewCompat

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.model.QrStyleModel
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.material.snackbar.Snackbar
import com.github.doyaaaaaken.kotlincsv.dsl.csvWriter
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.result.AddressBookParsedResult
import com.google.zxing.client.result.ResultParser
import com.google.zxing.client.result.URIParsedResult
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions

import app.createqr.adapter.ActionClickListener
import ads.cache.AdCallback
import app.torsatec.appopen.TorsaTecManager
import androidx.camera.core.ImageProxy
import app.history.ClickActionListener
import com.google.mlkit.vision.barcode.common.Barcode
import app.history.MediaScanCallback
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.HistoryModel
import app.model.ScanResult
import app.config.RemoteConfig
import qrstyle.CornerShape
import qrstyle.EdgeShape
import qrstyle.PatternShape
import qrstyle.QrCodeDrawable
import qrstyle.QrData
import qrstyle.QrOptionsBuilder
import qrstyle.createQrOptions

import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Builds a title-less dialog with a transparent window and the importing layout, and returns it
 * unshown. It is not cancelable, so back presses and outside taps leave it up, and the caller must
 * dismiss it when the work ends.
 */
fun Context.createImportingDialog(): Dialog {
    val dialog = Dialog(this, R.style.CustomDialog)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
    dialog.setCancelable(false)
    dialog.setContentView(R.layout.layout_data_importing)
    return dialog
}

/**
 * Builds the save/share sub-menu dialog and returns it unshown. Its two radio buttons are tinted
 * so that unchecked ones use text_foreground_color and checked ones use the color int stored under
 * "selected_color_scheme".
 */
fun Context.createSubMenuDialog(): Dialog {
    val dialog = Dialog(this, R.style.CustomDialog)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
    dialog.setContentView(R.layout.layout_sub_menu)

    // Determine the selected color scheme
    val selectedColorScheme =
        PrefsStore.getInstance(this).getInt("selected_color_scheme")

    // This local helper captures selectedColorScheme. A null radio button, as when the id is
    // missing from the layout, is skipped by the safe calls instead of failing.
    fun setRadioButtonTint(radioButton: RadioButton?) {
        // Define colors
        val selectedColor = ContextCompat.getColor(this, R.color.text_foreground_color)

        // ColorStateList
        val colorStateList = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_checked), // Unchecked state
                intArrayOf(android.R.attr.state_checked)  // Checked state
            ),
            intArrayOf(
                selectedColor, // Color when unchecked
                selectedColorScheme  // Color when checked
            )
        )
        // ColorStateList picks the first state set that matches. The unchecked entry therefore
        // wins whenever the button is not checked, and the checked entry wins otherwise. The state
        // array and the color array are paired index by index, so reordering one means reordering
        // the other.
        radioButton?.buttonTintList = colorStateList
        radioButton?.invalidate()
    }


    setRadioButtonTint(dialog.findViewById(R.id.saveRadioBtn))
    setRadioButtonTint(dialog.findViewById(R.id.shareRadioBtn))

    return dialog
}

/**
 * These are process-wide callback slots. Each holds at most one handler, so a new assignment
 * replaces the earlier one. Null means a caller's ?.invoke does nothing. A stored lambda keeps
 * whatever it captured alive until the slot is cleared or overwritten.
 */
var onColorSchemeChangedA: ((Boolean) -> Unit)? = null
var onColorSchemeChangedB: ((Boolean) -> Unit)? = null
var onColorSchemeChangedC: ((Boolean) -> Unit)? = null
var onDialogActionD: (() -> Unit)? = null
var onDialogActionE: (() -> Unit)? = null
var onColorSchemeChangedF: ((Boolean) -> Unit)? = null
var onColorSchemeChangedG: ((Boolean) -> Unit)? = null
var onDialogActionH: (() -> Unit)? = null
var onDialogActionI: (() -> Unit)? = null
var onDialogActionJ: (() -> Unit)? = null
var onDialogActionK: (() -> Unit)? = null
var onDialogActionL: (() -> Unit)? = null
var onDialogActionM: (() -> Unit)? = null
var onDialogActionN: (() -> Unit)? = null
/**
 * flagO, flagQ, flagR and flagS delegate to AppState's companion properties, so reading or writing
 * them here reads or writes those properties. flagP, flagT, flagW and flagX have their own storage
 * in this file.
 */
var flagO: Boolean by AppState.Companion::flagO
var flagP: Boolean = false
var flagQ: Boolean by AppState.Companion::flagQ
var flagR: Boolean by AppState.Companion::flagR
var flagS: Boolean by AppState.Companion::flagS
var flagT: Boolean = false
var flagW: Boolean = false
var flagX: Boolean = false


/**
 * Reads the UiModeManager night-mode setting, not the current Configuration. Only MODE_NIGHT_YES
 * returns true, so automatic or custom night modes return false even while the UI is dark.
 * updateStatusBarTheme and applyButtonTheme combine this result with their own checks.
 */
fun Context.isNightMode(): Boolean {
    val uiModeManager =
        getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
    return uiModeManager.nightMode == UiModeManager.MODE_NIGHT_YES
}

/**
 * Slot for a handler that receives a camera frame and the barcodes detected in it.
 */
var onInputScanned: ((ImageProxy, List<Barcode>) -> Unit)? = null

/**
 * Holds the elapsedRealtime milliseconds of the last accepted click. It is shared by every caller
 * of canClickNow, so one accepted tap anywhere blocks all guarded taps for the next 500 ms.
 */
var lastClickTime: Long = 0

/**
 * Debounce guard that returns true, and records the time, only when at least 500 ms have passed
 * since the last accepted click. Example: after an accepted click at 10000, a call at 10300 gives
 * 300 < 500 and returns false without moving the stamp. A call at 10600 then returns true and
 * stores 10600. Rejected calls never extend the window.
 */
fun canClickNow(): Boolean {
    if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
        return false  // Return false if the minimum click interval has not elapsed
    }
    lastClickTime = SystemClock.elapsedRealtime()  // Record time of the current click
    return true  // Return true to allow the click
}

/**
 * callback receives false from onBlocked() and onDenied(), and true only from onGranted(). onBlocked()
 * also stores "isOutside" as true before calling the superclass.
 */
fun Context.requestStoragePermission(
    callback: ((Boolean) -> Unit)?
) {
    // Read and write storage are requested together, so the handler reports one outcome for the
    // pair.
    val permissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    // The rationale and settings dialogs share one title. Only the settings dialog gets a message
    // here; the rationale text goes to check() separately.
    val options = Permissions.Options().apply {
        setRationaleDialogTitle(getString(R.string.permissions_required))
        setSettingsDialogTitle(getString(R.string.permissions_required))
        setSettingsDialogMessage(getString(R.string.settings_dialog_message))
    }
    val rationale = getString(R.string.rationaleStorageAccess)
    Permissions.check(this, permissions, rationale, options, object : PermissionHandler() {
        override fun onBlocked(context: Context, deniedPermissions: ArrayList<String>): Boolean {
            callback?.invoke(false)
            Log.e("TAG", "onBlockedStorage: $deniedPermissions")
            PrefsStore.getInstance(this@requestStoragePermission).putBoolean2("isOutside", true)
            return super.onBlocked(context, deniedPermissions)
        }

        override fun onDenied(context: Context, deniedPermissions: ArrayList<String>) {
            Log.e("TAG", "onDeniedStorage: $deniedPermissions")
            callback?.invoke(false)
        }

        override fun onGranted() {
            callback?.invoke(true)
        }

    })
}

/** The same request in plain-call form (`requestStoragePermission(context, callback)`), as most callers write it. */
@JvmName("requestStoragePermissionFor")
fun requestStoragePermission(context: Context, callback: ((Boolean) -> Unit)?) = context.requestStoragePermission(callback)

@JvmField
var popupWindow: PopupWindow? = null
@JvmField
var popupWindowAlt: PopupWindow? = null
var savedBitmap: Bitmap? = null


/**
 * Saves qrImg through ImageSaver in app-internal storage (useExternal = false) under the
 * barcodeReaderX directory. The name is made unique by the current millisecond, for example
 * custom-image-123.jpg for a timestamp of 123. Returns the absolute path of the file from
 * getLegacyFile; handleScanResult stores that path under "bc_img".
 */
fun Context.saveQrImage(qrImg: Bitmap): String {
    /** create an new local file */
    val appName = "custom-image-${Calendar.getInstance().timeInMillis}.jpg"

    // The name, directory and storage choice are set on the instance before saveBitmap is called,
    // so the save uses this file's values.
    val fileHelper = ImageSaver.getInstance(this).apply {
        fileName = appName
        directoryName = "barcodeReaderX"
        useExternal = false
    }
    fileHelper.saveBitmap(qrImg)

    val legacyImage = fileHelper.getLegacyFile()

    return legacyImage.absolutePath
}

/**
 * Sets only the margins passed as non-null, and each null keeps that side's current margin.
 * Example: (null, 16, null, null) changes the top margin to 16 px and leaves the other three
 * alone. Nothing happens when the view's layout params are not MarginLayoutParams.
 */
fun View.setViewMargins(
    marginLeftInPx: Int?,
    marginTopInPx: Int?,
    marginRightInPx: Int?,
    marginBottomInPx: Int?
) {
    val layoutParams = this.layoutParams
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        val marginLayoutParams: ViewGroup.MarginLayoutParams = layoutParams
        marginLayoutParams.setMargins(
            marginLeftInPx ?: marginLayoutParams.leftMargin,
            marginTopInPx ?: marginLayoutParams.topMargin,
            marginRightInPx ?: marginLayoutParams.rightMargin,
            marginBottomInPx ?: marginLayoutParams.bottomMargin
        )
        // Reassigning layoutParams, instead of only changing their fields, makes the view request
        // a new layout, so the new margins take effect.
        this.layoutParams = marginLayoutParams
    }
}

/**
 * Replaces v's background with a rectangle that has 20 px corners and a 3 px border in
 * borderColor. The sizes are raw pixels, so they look smaller on denser screens.
 */
fun setRoundedBackground(v: View, backgroundColor: Int, borderColor: Int) {
    // Create a new GradientDrawable
    val gradientDrawable = GradientDrawable()
    gradientDrawable.shape = GradientDrawable.RECTANGLE

    // Set corner radius for all corners
    val cornerRadius = 20f
    // cornerRadii takes eight values, an x and a y radius for each of the four corners, starting
    // top-left and going clockwise. Every corner here gets 20 by 20.
    gradientDrawable.cornerRadii = floatArrayOf(
        cornerRadius,
        cornerRadius,
        cornerRadius,
        cornerRadius,
        cornerRadius,
        cornerRadius,
        cornerRadius,
        cornerRadius
    )

    // Set the background color dynamically
    gradientDrawable.setColor(backgroundColor)

    // Set border (stroke) properties
    gradientDrawable.setStroke(3, borderColor)

    // Apply the GradientDrawable as the background of the view
    v.background = gradientDrawable
}


/**
 * Writes bitmap as a quality-100 JPEG to cache/images/image.jpg, then opens a chooser that carries
 * a FileProvider content URI. If creating the folder, writing or closing throws, runCatching
 * swallows the exception and no chooser opens.
 */
fun Context.shareQrImage(bitmap: Bitmap, scanCode: String) {
    var mCurrentBitmap = bitmap
    val file = File(cacheDir, "images")
    var fOut: FileOutputStream? = null
    runCatching {
        if (!file.exists()) {
            file.mkdirs()
        }
        // The file name is fixed, so each share overwrites the image from the previous one.
        fOut = FileOutputStream("$file/image.jpg")
        mCurrentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
        fOut!!.close()
    }.onSuccess {
        val savedFile = "${file.absolutePath}/image.jpg"

        val share = Intent(Intent.ACTION_SEND)
        share.type = "image/*"
        // getUriForFile throws unless this authority matches a FileProvider declared for the app
        // and the images folder is within its configured paths. This call runs outside
        // runCatching, so such an exception reaches the caller.
        val contentUri = FileProvider.getUriForFile(
            this,
            "com.dravofen.qrcodereader.barcodescanner.qrscanner.FileProvider",
            File(savedFile)
        )

        share.putExtra(Intent.EXTRA_STREAM, contentUri)
        share.putExtra(Intent.EXTRA_TEXT, "")
        // share_our_app is a custom boolean extra; shareFile sets the same extra.
        share.putExtra("share_our_app", true)
        startActivity(
            Intent.createChooser(
                share,
                "Share Image!"
            )
        )
    }
}

/**
 * Shows a full-screen ad for the placement whose id is the string resource placementResId. It
 * first counts the ads queued for that placement. With no ad config, an unknown placement or an
 * empty queue, it calls onUnavailable and shows nothing. Otherwise the unit is asked to show, and
 * the callback routes the shown, failed-to-show and dismissed events to the matching lambdas.
 * Reward and paid events are only logged.
 */
fun showInterstitialAd(
    activity: Activity,
    placementResId: Int,
    onShown: (() -> Unit)? = null,
    onFailed: (() -> Unit)? = null,
    onDismissed: (() -> Unit)? = null,
    onUnavailable: (() -> Unit)? = null
) {
    val ads = TorsaTecManager.getInstance()
    // This is the queue size of the placement's unit. A missing config and an unknown placement
    // both give 0.
    val adsCount = ads.adsConfig?.let {
        val placementId = activity.getString(placementResId)
        if (it.units.containsKey(placementId)) {
            it.units[placementId]!!.queue.count()
        } else {
            Log.e(
                "[TorsaTec]",
                "Failed to load the available Ads count - $placementId Ad Unit not available in TorsaTec"
            )
            0
        }
    } ?: 0
    if (adsCount == 0) {
        onUnavailable?.invoke()
    } else {
        val adsManager = TorsaTecManager.getInstance()
        val callback = object : AdCallback() {
            override fun onAdShowedFullScreenContent() {
                Log.e("mSplashActivity", "onAdShowedFullScreenContent: ")
                onShown?.invoke()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Log.e(
                    "mSplashActivity",
                    "onAdFailedToShowFullScreenContent: " + adError.message
                )
                onFailed?.invoke()
            }

            override fun onUserEarnedReward(rewardItem: RewardItem) {
                Log.e(
                    "mSplashActivity",
                    "onUserEarnedReward: "
                )
            }

            override fun onAdDismissedFullScreenContent() {
                Log.e(
                    "mSplashActivity",
                    "onAdDismissedFullScreenContent: "
                )
                onDismissed?.invoke()
            }

            override fun onPaidEvent(adValue: AdValue) {
                Log.e(
                    "mSplashActivity",
                    "onPaidEvent: "
                )
            }
        }
        // adsConfig is read again here, so show runs only if the config is still non-null and
        // still contains the placement.
        adsManager.adsConfig?.let {
            val placementId = activity.getString(placementResId)
            if (it.units.containsKey(placementId)) {
                Log.d("[TorsaTec]", "Tried to show ad for $placementId")
                it.units[placementId]!!.show(activity, callback)
            } else {
                Log.e(
                    "[TorsaTec]",
                    "Failed to show Ad - $placementId Ad Unit not available in TorsaTec"
                )
            }
        }
    }
}

/**
 * Slots with the shape of an activity result: two ints and an optional Intent.
 */
var resultCallback1995: ((Int, Int, Intent?) -> Unit)? = null
var resultCallback1122: ((Int, Int, Intent?) -> Unit)? = null
var resultCallback1998: ((Int, Int, Intent?) -> Unit)? = null
var resultCallback1003: ((Int, Int, Intent?) -> Unit)? = null

/**
 * Shows a long Snackbar with a custom layout. The default text is empty and the background
 * transparent, so only the inflated custom_snackbar_new view shows, with msg as its text and a
 * button that dismisses it. The Snackbar is made on the activity's content root; the view argument
 * only anchors it, so it appears above that view.
 */
fun Activity.showMessageSnackbar(view: View, msg: String) {
    val snackbar: Snackbar =
        Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_LONG)

    // Add our custom layout to the Snackbar
    val customLayout = layoutInflater.inflate(R.layout.custom_snackbar_new, null)
    val laym = snackbar.view
    laym.setBackgroundColor(Color.TRANSPARENT)
    val snackbarLayout = laym as Snackbar.SnackbarLayout
    val mBtnDismiss: Button = customLayout.findViewById(R.id.btnAction)
    val tvMsg: TextView = customLayout.findViewById(R.id.textView2)
    tvMsg.text = msg
    mBtnDismiss.setOnClickListener { snackbar.dismiss() }
    // Index 0 puts the custom view before the Snackbar's own content inside its layout.
    snackbarLayout.addView(customLayout, 0)

    snackbar.anchorView = view
    snackbar.show()
}

var onThemeChangedZ: ((Boolean) -> Unit)? = null
var toggleCallback: ((Boolean) -> Unit)? = null

/**
 * Shows the no-QR dialog from ScanUtils. Its retry button only dismisses it, and its underlined
 * feedback link is handled by ClickActionListener. The receiver must be an Activity, because the
 * cast throws otherwise. The dialog is shown only while that activity is not finishing, since
 * showing a window for a closing activity can fail.
 */
fun Context.showFeedbackDialog() {
    var scanOrGenerateDialog = ScanUtils.createNoQrDialog(this)
    val btnTryAgain = scanOrGenerateDialog.findViewById<AppCompatButton>(R.id.btn_retry)
    btnTryAgain.setOnClickListener { scanOrGenerateDialog.dismiss() }
    val savedColorScheme =
        PrefsStore.getInstance(this).getInt("selected_color_scheme")
    // SRC_IN replaces the drawable's colors with the saved scheme color and keeps its shape and
    // alpha.
    btnTryAgain.background?.setColorFilter(savedColorScheme, PorterDuff.Mode.SRC_IN)
    val feedback = scanOrGenerateDialog.findViewById<TextView>(R.id.btn_feedback)
    val content = SpannableString(getString(R.string.feedback))
    content.setSpan(UnderlineSpan(), 0, content.length, 0)
    feedback.text = content
    // View.findViewById returns the view itself when its own id matches, so feedbackBtn is the
    // same TextView as feedback.
    val feedbackBtn = feedback.findViewById<TextView>(R.id.btn_feedback)
    feedbackBtn.setOnClickListener(ClickActionListener(this, scanOrGenerateDialog, 1))

    val activity = this as Activity
    if (!activity.isFinishing)
        scanOrGenerateDialog.show()
}

/**
 * Opens a share chooser for file, typed text/plain or text/csv by isTxt, with a read-permission
 * grant on its FileProvider URI. The authority is the package name plus .FileProvider. Any
 * exception, such as one for a file outside the provider's paths, is printed and swallowed, so the
 * caller gets no signal that sharing failed.
 */
fun shareFile(context: Context, file: File, isTxt: Boolean) {
    try {
        val exportIntent = Intent().apply {
            action = Intent.ACTION_SEND
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            putExtra(
                Intent.EXTRA_SUBJECT,
                context.resources.getString(R.string.app_name)
            )
            putExtra("share_our_app", true)
            if (isTxt) type = "text/plain" else type = "text/csv"
            val uri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.FileProvider",
                File(file.path)
            )
            putExtra(Intent.EXTRA_STREAM, uri)
        }
        context.startActivity(Intent.createChooser(exportIntent, "Share File"))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Returns a new bitmap with bm on top and text centered below it. The text is 16 sp by the system
 * metrics, wraps at the bitmap width minus 40 px, and sits in a band as tall as the text plus 40
 * px. Example: a 300 by 300 bitmap whose text lays out 50 px tall gives a 300 by 390 result, with
 * text 260 px wide starting at (20, 320). bm must be wider than 40 px for the wrap width to be
 * positive.
 */
fun addTextToBitmap(text: String, bm: Bitmap): Bitmap {
    // bm itself is never modified; this copy is what gets drawn into the result.
    val bitmap = bm.copy(Bitmap.Config.ARGB_8888, true)
    val metrics: DisplayMetrics = Resources.getSystem().displayMetrics
    val textPaint = TextPaint().apply {
        textSize =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                16f,
                metrics
            ) // setting textSize

        isAntiAlias = true
    }

    // From Android M, StaticLayout.Builder is used. Older versions use the constructor with the
    // same width, centered alignment, 1.1 line-spacing multiplier and included padding.
    val textLayout = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
            StaticLayout.Builder.obtain(
                text,
                0,
                text.length,
                textPaint,
                bitmap.width - 40
            ) // setting text width to 40 pixels less than bitmap
                .setLineSpacing(0f, 1.1f)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setIncludePad(true)
                .build()
        }

        else -> {
            StaticLayout(
                text,
                textPaint,
                (bitmap.width - 40),
                Layout.Alignment.ALIGN_CENTER,
                1.1f,
                0f,
                true
            )
        }
    }

    // The area below the image has no fill, so only the text is drawn there.
    val textBitmapHeight = textLayout.height + 40
    val combinedBitmapHeight = textBitmapHeight + bitmap.height
    val combinedBitmap =
        Bitmap.createBitmap(bitmap.width, combinedBitmapHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(combinedBitmap)

    canvas.drawBitmap(bitmap, 0f, 0f, null)
    // The translate moves the origin past the image plus a 20 px margin on the left and top, which
    // is half of the 40 px reserved in both width and height.
    canvas.translate(20f, (bitmap.height) + 20f) // Setting text location at bottom of bitmap
    textLayout.draw(canvas)
    return combinedBitmap
}


var onColorSchemeChangedI: ((Boolean) -> Unit)? = null
var onColorSchemeChangedJ: ((Boolean) -> Unit)? = null
var onColorSchemeChangedK: ((Boolean) -> Unit)? = null
var onColorSchemeChangedL: ((Boolean) -> Unit)? = null
var onDoneM: (() -> Unit)? = null
var onDoneN: (() -> Unit)? = null
var onDoneO: (() -> Unit)? = null
var onDoneP: (() -> Unit)? = null
var resultCallback: ((Intent) -> Unit)? = null

/**
 * Tints the layout's background, using SRC_IN, with the result_view_btn_color variant for the
 * stored scheme position 0 to 11. Any other position leaves the background as it was. The layout
 * must have a background, because it is dereferenced directly.
 */
fun Context.tintLayoutBackground(constraintLayout: ConstraintLayout) {
    when (PrefsStore.getInstance(this)
        .getInt("selected_color_scheme_position")) {
        0 -> {
            constraintLayout.background.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.result_view_btn_color
                ), PorterDuff.Mode.SRC_IN
            )
        }

        1 -> {
            constraintLayout.background.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.result_view_btn_color2
                ), PorterDuff.Mode.SRC_IN
            )
        }

        2 -> {
            constraintLayout.background.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.result_view_btn_color3
                ), PorterDuff.Mode.SRC_IN
            )
        }

        3 -> {
            constraintLayout.background.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.result_view_btn_color4
                ), PorterDuff.Mode.SRC_IN
            )
        }

        4 -> {
            constraintLayout.background.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.result_view_btn_color5
                ), PorterDuff.Mode.SRC_IN
            )
        }

        5 -> {
            constraintLayout.background.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.result_view_btn_color6
                ), PorterDuff.Mode.SRC_IN
            )
        }

        6 -> {
            constraintLayout.background.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.result_view_btn_color7
                ), PorterDuff.Mode.SRC_IN
            )
        }

        7 -> {
            constraintLayout.background.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.result_view_btn_color8
                ), PorterDuff.Mode.SRC_IN
            )
        }

        8 -> {
            constraintLayout.background.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.result_view_btn_color9
                ), PorterDuff.Mode.SRC_IN
            )
        }

        9 -> {
            constraintLayout.background.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.result_view_btn_color10
                ), PorterDuff.Mode.SRC_IN
            )
        }

        10 -> {
            constraintLayout.background.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.result_view_btn_color11
                ), PorterDuff.Mode.SRC_IN
            )
        }

        11 -> {
            constraintLayout.background.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.result_view_btn_color12
                ), PorterDuff.Mode.SRC_IN
            )
        }
    }
}

/**
 * Returns the main_button_selected_color variant for the stored position as a drawable. Unlike the
 * tint helpers, a position outside 0 to 11 falls back to the first color instead of doing nothing.
 */
fun Context.getSelectedColorDrawable(): Drawable? {
    return when (PrefsStore.getInstance(this)
        .getInt("selected_color_scheme_position")) {
        0 -> getDrawable(R.color.main_button_selected_color)
        1 -> getDrawable(R.color.main_button_selected_color2)
        2 -> getDrawable(R.color.main_button_selected_color3)
        3 -> getDrawable(R.color.main_button_selected_color4)
        4 -> getDrawable(R.color.main_button_selected_color5)
        5 -> getDrawable(R.color.main_button_selected_color6)
        6 -> getDrawable(R.color.main_button_selected_color7)
        7 -> getDrawable(R.color.main_button_selected_color8)
        8 -> getDrawable(R.color.main_button_selected_color9)
        9 -> getDrawable(R.color.main_button_selected_color10)
        10 -> getDrawable(R.color.main_button_selected_color11)
        11 -> getDrawable(R.color.main_button_selected_color12)
        else -> getDrawable(R.color.main_button_selected_color)
    }
}

/**
 * Uses the same position-to-color scheme as tintLayoutBackground, but with the
 * result_view_icons_color variants, and applies it to any view's background. Out-of-range
 * positions change nothing, and the view must have a background.
 */
fun Context.tintIconBackground(constraintLayout: View) {
    when (PrefsStore.getInstance(this)
        .getInt("selected_color_scheme_position")) {
        0 -> {
            constraintLayout.background.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.result_view_icons_color
                ), PorterDuff.Mode.SRC_IN
            )
        }

        1 -> {
            constraintLayout.background.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.result_view_icons_color2
                ), PorterDuff.Mode.SRC_IN
            )
        }

        2 -> {
            constraintLayout.background.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.result_view_icons_color3
                ), PorterDuff.Mode.SRC_IN
            )
        }

        3 -> {
            constraintLayout.background.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.result_view_icons_color4
                ), PorterDuff.Mode.SRC_IN
            )
        }

        4 -> {
            constraintLayout.background.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.result_view_icons_color5
                ), PorterDuff.Mode.SRC_IN
            )
        }

        5 -> {
            constraintLayout.background.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.result_view_icons_color6
                ), PorterDuff.Mode.SRC_IN
            )
        }

        6 -> {
            constraintLayout.background.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.result_view_icons_color7
                ), PorterDuff.Mode.SRC_IN
            )
        }

        7 -> {
            constraintLayout.background.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.result_view_icons_color8
                ), PorterDuff.Mode.SRC_IN
            )
        }

        8 -> {
            constraintLayout.background.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.result_view_icons_color9
                ), PorterDuff.Mode.SRC_IN
            )
        }

        9 -> {
            constraintLayout.background.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.result_view_icons_color10
                ), PorterDuff.Mode.SRC_IN
            )
        }

        10 -> {
            constraintLayout.background.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.result_view_icons_color11
                ), PorterDuff.Mode.SRC_IN
            )
        }

        11 -> {
            constraintLayout.background.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.result_view_icons_color12
                ), PorterDuff.Mode.SRC_IN
            )
        }
    }
}

/**
 * Loads the ic_selected_color icon for the stored position into the ImageView through Glide. An
 * out-of-range position leaves the current image in place.
 */
fun Context.loadSelectedColorIcon(mSelect_UnSelect_Btn: ImageView) {
    when (PrefsStore.getInstance(this)
        .getInt("selected_color_scheme_position")) {
        0 -> {
            Glide.with(this).load(R.drawable.ic_selected_color1).into(mSelect_UnSelect_Btn)
        }

        1 -> {
            Glide.with(this).load(R.drawable.ic_selected_color2).into(mSelect_UnSelect_Btn)
        }

        2 -> {
            Glide.with(this).load(R.drawable.ic_selected_color3).into(mSelect_UnSelect_Btn)
        }

        3 -> {
            Glide.with(this).load(R.drawable.ic_selected_color4).into(mSelect_UnSelect_Btn)
        }

        4 -> {
            Glide.with(this).load(R.drawable.ic_selected_color5).into(mSelect_UnSelect_Btn)
        }

        5 -> {
            Glide.with(this).load(R.drawable.ic_selected_color6).into(mSelect_UnSelect_Btn)
        }

        6 -> {
            Glide.with(this).load(R.drawable.ic_selected_color7).into(mSelect_UnSelect_Btn)
        }

        7 -> {
            Glide.with(this).load(R.drawable.ic_selected_color8).into(mSelect_UnSelect_Btn)
        }

        8 -> {
            Glide.with(this).load(R.drawable.ic_selected_color9).into(mSelect_UnSelect_Btn)
        }

        9 -> {
            Glide.with(this).load(R.drawable.ic_selected_color10).into(mSelect_UnSelect_Btn)
        }

        10 -> {
            Glide.with(this).load(R.drawable.ic_selected_color11).into(mSelect_UnSelect_Btn)
        }

        11 -> {
            Glide.with(this).load(R.drawable.ic_selected_color12).into(mSelect_UnSelect_Btn)
        }
    }
}

/** The same theming in plain-call form (`applyButtonTheme(context, view)`). */
@JvmName("applyButtonThemeFor")
fun applyButtonTheme(context: Context, view: TextView?) = context.applyButtonTheme(view)

/**
 * Styles view from the theme settings. In day mode, as reported by isNightMode, it always uses the
 * position's share_btn_bg_color drawable and the matching colorN text. In night mode the stored
 * selectedTheme decides. system_default and dark_mode, matched ignoring case, give share_btn_bg
 * with white text, and light_mode uses the position palette. SCAN, an empty value or any other
 * value leaves the view unchanged. A null view makes every branch a no-op.
 */
fun Context.applyButtonTheme(view: TextView?) {
    // This local helper lets one palette switch serve both the day branch and the light_mode
    // branch. Out-of-range positions leave the view unchanged.
    fun selectedColorTheme() {
        when (PrefsStore.getInstance(this)
            .getInt("selected_color_scheme_position")) {

            0 -> {
                view?.setBackgroundResource(R.drawable.share_btn_bg_color1)
                view?.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color1
                    )
                )
            }

            1 -> {
                view?.setBackgroundResource(R.drawable.share_btn_bg_color2)
                view?.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color2
                    )
                )
            }

            2 -> {
                view?.setBackgroundResource(R.drawable.share_btn_bg_color3)
                view?.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color3
                    )
                )
            }

            3 -> {
                view?.setBackgroundResource(R.drawable.share_btn_bg_color4)
                view?.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color4
                    )
                )
            }

            4 -> {
                view?.setBackgroundResource(R.drawable.share_btn_bg_color5)
                view?.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color5
                    )
                )
            }

            5 -> {
                view?.setBackgroundResource(R.drawable.share_btn_bg_color6)
                view?.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color6
                    )
                )
            }

            6 -> {
                view?.setBackgroundResource(R.drawable.share_btn_bg_color7)
                view?.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color7
                    )
                )
            }

            7 -> {
                view?.setBackgroundResource(R.drawable.share_btn_bg_color8)
                view?.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color8
                    )
                )
            }

            8 -> {
                view?.setBackgroundResource(R.drawable.share_btn_bg_color9)
                view?.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color9
                    )
                )
            }

            9 -> {
                view?.setBackgroundResource(R.drawable.share_btn_bg_color10)
                view?.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color10
                    )
                )
            }

            10 -> {
                view?.setBackgroundResource(R.drawable.share_btn_bg_color11)
                view?.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color11
                    )
                )
            }

            11 -> {
                view?.setBackgroundResource(R.drawable.share_btn_bg_color12)
                view?.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color12
                    )
                )
            }
        }
    }

    if (isNightMode()) {
        val selectedTheme = PrefsStore.getInstance(this).getString("selectedTheme")
        if (selectedTheme != "SCAN" && selectedTheme != "") {
            if (selectedTheme.equals("system_default", ignoreCase = true)) {
                view?.setBackgroundResource(R.drawable.share_btn_bg)
                view?.setTextColor(ContextCompat.getColor(this, R.color.pureWhite))
            } else if (selectedTheme.equals("dark_mode", ignoreCase = true)) {
                view?.setBackgroundResource(R.drawable.share_btn_bg)
                view?.setTextColor(ContextCompat.getColor(this, R.color.pureWhite))
            } else if (selectedTheme.equals("light_mode", ignoreCase = true)) {
                selectedColorTheme()
            }
        }
    } else {
        selectedColorTheme()
    }
}

/**
 * From Android M, this replaces all systemUiVisibility flags with either VISIBLE, which gives
 * light status-bar icons, or LIGHT_STATUS_BAR, which gives dark ones. Before M nothing changes.
 */
fun Activity.updateStatusBarTheme() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val nightModeFlags = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // When UiModeManager reports night and the app is not held in day mode, the light status
        // bar is cleared. Otherwise the configuration's night bits decide, and UNDEFINED is
        // treated like night.
        if (isNightMode() && nightModeFlags != Configuration.UI_MODE_NIGHT_NO) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_VISIBLE
        } else {
            when (nightModeFlags) {
                Configuration.UI_MODE_NIGHT_YES -> {
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                }

                Configuration.UI_MODE_NIGHT_NO -> {
                    window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }

                Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                }
            }
        }
    }

}

/**
 * Slot for batch row changes. onBatchResult and onOptionsSelectedA are the same storage under
 * other names.
 */
var batchCallback: ((Int, String?, Boolean, Int) -> Unit)? = null
var onScanSaved: ((ScanDataEntity, String) -> Unit)? = null

/**
 * This is the batch scan list. batchScanResults returns this same object, so changes made through
 * either name are shared. Assigning a new list to scanList changes what batchScanResults returns
 * from then on.
 */
var scanList: ArrayList<ScanDataEntity> = arrayListOf()

var stateFlag: Boolean = false
var optionFlag: Boolean = false


/**
 * Writes one history item, either scan data or generated data as chosen by isScan, to a TXT or CSV
 * file. Returns true, or false if an exception is thrown. With isOutSideFile the file goes to the
 * app's files directory and is then shared; otherwise it goes to Downloads/QR Scanner in public
 * storage and is not shared. In multi-select mode an unselected item produces an empty TXT or a
 * CSV holding only the header. A media scan of the file is requested on both the success and the
 * failure path.
 */
fun Context.saveScanDataToFile(
    element: HistoryModel?,
    isScan: Boolean?,
    isOutSideFile: Boolean,
    isTxt: Boolean
): Boolean {
    val timestamp =
        Calendar.getInstance().timeInMillis
    // The file name is the item's scannedType, an underscore, the current millis and the
    // extension, for example URL_123.csv when scannedType is URL and the millis are 123. A null
    // element or null data puts the text null in the name. A null isScan is treated like false, so
    // generated data is used.
    val finalFinename = if (isTxt) {
        if (isScan == true) {
            "${element?.scanData?.scannedType}_${timestamp}.txt"
        } else {
            "${element?.generateData?.scannedType}_${timestamp}.txt"
        }

    } else {
        if (isScan == true) {
            "${element?.scanData?.scannedType}_${timestamp}.csv"
        } else {
            "${element?.generateData?.scannedType}_${timestamp}.csv"
        }
    }

    var file: File? = null
    // main try catch
    try {
        if (isOutSideFile) {
            // Private app storage is used here; the file is shared from there once it is written.
            file = File(filesDir.absoluteFile, finalFinename)
        } else {
            // Writing to public Downloads depends on the storage access that
            // requestStoragePermission asks for. Any failure from here on goes to the catch, and
            // the function returns false.
            val baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()
            val finalFile = baseDir + File.separator + "QR Scanner"
            val folder = File(finalFile)
            // mkdir creates only the last folder, so Downloads must already exist. Its result is
            // not checked; if the folder is missing, createNewFile throws and the catch returns
            // false.
            if (!folder.exists()) {
                // call this method to create directory
                folder.mkdir()
            }
            val fileAbsolutePath = folder.absoluteFile
            file = File(fileAbsolutePath, finalFinename)
            file.createNewFile()
        }
        if (isTxt) {
            val writer = FileWriter(file)
            if (isScan == true)
            {
                if (AppState.isMultiSelectMode) { // only selected items are written in multi select mode
                    if (element?.scanData?.isSelected == true)
                        writer.append("${element.scanData?.scannedCode}\n")
                } else {
                    writer.append("${element?.scanData?.scannedCode}\n")
                }
            } else {
                if (AppState.isMultiSelectMode) { // only selected items are written in multi select mode
                    if (element?.generateData?.isSelected == true)
                        writer.append("${element.generateData?.scannedCode}\n")
                } else {
                    writer.append("${element?.generateData?.scannedCode}\n")
                }
            }
            writer.flush()
            writer.close()
            // The share is posted to the main dispatcher because it starts an activity. launch
            // returns at once, so shareFile runs after this function may already have returned.
            if (isOutSideFile) {
                CoroutineScope(Dispatchers.Main).launch {
                    shareFile(this@saveScanDataToFile, file!!, isTxt)
                }
            }

        } else {
            // The CSV header is always written. The scan layout and the generate layout differ in
            // column count and order: scan has Result and Date, and generate has StyleModel. A
            // reader must tell the two apart by the header.
            csvWriter().open(
                file
            ) {

                // Write header
                if (isScan == true)
                    writeRow(
                        listOf(
                            "Scan Id",
                            "Scan Code",
                            "Scan Type",
                            "Timestamp",
                            "Result",
                            "Date",
                            "SqlDate",
                            "BookMark",
                            "Note",
                            "Image Path"
                        )
                    )
                else
                    writeRow(
                        listOf(
                            "Scan Id",
                            "Scan Code",
                            "Scan Type",
                            "Timestamp",
                            "SqlDate",
                            "Image Path",
                            "BookMark",
                            "Note",
                            "StyleModel"
                        )
                    )

                // Write row data
                if (isScan == true) {
                    if (AppState.isMultiSelectMode) { // only selected items are written in multi select mode
                        if (element?.scanData?.isSelected == true) {
                            // Only the note gets an explicit empty-string default; the other
                            // values are passed to writeRow as they are.
                            writeRow(
                                listOf(
                                    element.scanData?.scannedId,
                                    element.scanData?.scannedCode,
                                    element.scanData?.scannedType,
                                    element.scanData?.time,
                                    element.scanData?.result,
                                    element.scanData?.date,
                                    element.scanData?.sqlDate,
                                    element.scanData?.bookMark,
                                    element.scanData?.note ?: "",
                                    element.scanData?.scannedImg
                                )
                            )
                        }
                    } else {
                        writeRow(
                            listOf(
                                element?.scanData?.scannedId,
                                element?.scanData?.scannedCode,
                                element?.scanData?.scannedType,
                                element?.scanData?.time,
                                element?.scanData?.result,
                                element?.scanData?.date,
                                element?.scanData?.sqlDate,
                                element?.scanData?.bookMark,
                                element?.scanData?.note ?: "",
                                element?.scanData?.scannedImg
                            )
                        )
                    }
                } else {
                    if (AppState.isMultiSelectMode) { // only selected items are written in multi select mode
                        if (element?.generateData?.isSelected == true) {
                            writeRow(
                                listOf(
                                    element.generateData?.scannedId,
                                    element.generateData?.scannedCode,
                                    element.generateData?.scannedType,
                                    element.generateData?.time,
                                    element.generateData?.sqlDate,
                                    element.generateData?.generateImgPath,
                                    element.generateData?.bookMark,
                                    element.generateData?.note ?: "",
                                    element.generateData?.stylishQRModel
                                )
                            )
                        }
                    } else {
                        writeRow(
                            listOf(
                                element?.generateData?.scannedId,
                                element?.generateData?.scannedCode,
                                element?.generateData?.scannedType,
                                element?.generateData?.time,
                                element?.generateData?.sqlDate,
                                element?.generateData?.generateImgPath,
                                element?.generateData?.bookMark,
                                element?.generateData?.note ?: "",
                                element?.generateData?.stylishQRModel
                            )
                        )
                    }

                }
                flush()
                close()
                // Shared once the writer is closed, so the file is complete.
                if (isOutSideFile) {
                    CoroutineScope(Dispatchers.Main).launch {
                        shareFile(this@saveScanDataToFile, file!!, isTxt)
                    }
                }
            }
        }
        // main catchBlock
    } catch (e: Exception) {

        // The message goes to standard output through println, not to Log. The caller sees only
        // false.
        val s = e.message
        println(s)

        return false
    } finally {
        // finally runs after both the true and the false return, so the media scanner is asked to
        // index the path even when writing failed. The request is posted to the main dispatcher
        // and runs after this function returns.
        CoroutineScope(Dispatchers.Main).launch {
            MediaScannerConnection.scanFile(
                this@saveScanDataToFile,
                arrayOf(file?.absolutePath!!), null, MediaScanCallback.instance
            )
        }
    }
    return true
}

// Function to update visibility with fade transition
fun View.fadeVisibility(visibility: Int) {
    // The fade lasts 1000 ms and targets only this view. The parent must be a ViewGroup, because
    // the cast throws for a detached view. beginDelayedTransition has to run before the visibility
    // change so that the starting state is captured.
    val fade = Fade()
    fade.setDuration(1000)

    // Add transition target for the view
    fade.addTarget(this)

    // Begin delayed transition for the parent view
    TransitionManager.beginDelayedTransition(
        (parent as ViewGroup),
        fade
    )

    // Change visibility
    this.visibility = visibility
}

var onHistorySelected: ((HistoryModel?, Int) -> Unit)? = null
var onIntentResult: ((Intent) -> Unit)? = null

/**
 * Shows a cancelable dialog with the thanks layout and a background dimmed to 0.7. Its OK button
 * and background image are tinted with the saved scheme color. The OK tap is handled by
 * ActionClickListener, which is given the dialog and funBlock.
 */
fun Context.showThanksDialog(
    funBlock: () -> Unit,
) {

    val dialog = Dialog(this, R.style.CustomDialog)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

    dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
    dialog.setContentView(R.layout.thanks_feedback_layout)

    dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    dialog.window!!.setDimAmount(.7f)
    dialog.setCancelable(true)


    dialog.setCancelable(true)

    val savedColorScheme =
        PrefsStore.getInstance(this).getInt(
            "selected_color_scheme"
        )

    // valueOf gives a single-color list, so the tint is the same in every state.
    val colorStateList = ColorStateList.valueOf(savedColorScheme)

    val tvOk = dialog.findViewById<TextView>(R.id.tvOk)
    val mImageViewBg = dialog.findViewById<ImageView>(R.id.ivDoneBG)
    tvOk.backgroundTintList = colorStateList
    ImageViewCompat.setImageTintList(mImageViewBg, colorStateList)


    //---call back listeners----
    tvOk.setOnClickListener(ActionClickListener(dialog, funBlock, 4))
    dialog.show()

}

/**
 * Accepts a gallery-scan result only when it carries a bitmap. It then writes into PrefsStore the
 * raw value, the value type, the format flag, the format name, a scaled image and the saved path
 * of that image. It also sets the generate type to GALLERY, turns off the save button and history
 * saving for this result, and returns true. Without a bitmap it shows the feedback dialog and
 * returns false. In the bitmap case rawValue must be non-null, or the !! throws.
 */
fun Activity.handleScanResult(
    scanResult: ScanResult
): Boolean {
    return if (scanResult.getmBitmap() != null) {
        Log.d("barcodeValueType", "finalResultSuccess: ${scanResult.valueType}")


        val barcodeRaw = scanResult.rawValue!!
        val barcodeType = scanResult.valueType
        val barcodeBitmap: Bitmap = scanResult.getmBitmap()
        val bcFormat = scanResult.formatType
        var bcFormatName: String = scanResult.barcodeFormat


        PrefsStore.getInstance(this).putString2("bc_raw", barcodeRaw)
        Log.d("barcodeValueType", "goToInfoScreen: $barcodeType")
        PrefsStore.getInstance(this).putInt2("bc_value", barcodeType)

        // An empty format name is filled in from the format flag, using the same spaced names that
        // getResultTypeLabel matches. An unknown flag leaves the name empty.
        if (bcFormatName.isEmpty()) {
            // barcode format flags
            bcFormatName = when (bcFormat) {
                1 -> "Code 128"
                2 -> "Code 39"
                4 -> "Code 93"
                8 -> "Codabar"
                16 -> "Data Matrix"
                32 -> "EAN 13"
                64 -> "EAN 8"
                128 -> "ITF"
                256 -> "QR CODE"
                512 -> "UPC A"
                1024 -> "UPC E"
                2048 -> "PDF 417"
                4096 -> "AZTEC"
                else -> {
                    ""
                }
            }
        }

        PrefsStore.getInstance(this).putInt2("bc_format", bcFormat)
        PrefsStore.getInstance(this).putString2("barcode_type", bcFormatName)

        PrefsStore.getInstance(this).putString2("check_generate_type", "GALLERY")
        PrefsStore.getInstance(this).putBoolean2("is_save_button_enable", false)

        // Value types 3 and 5, which getResultTypeLabel labels ISBN and product, get a 300 by 150
        // image; all other types get 300 by 300. createScaledBitmap stretches the image, so the
        // source aspect ratio is not kept.
        val thisBitmap = if (3 == barcodeType || 5 == barcodeType) {
            Bitmap.createScaledBitmap(barcodeBitmap, 300, 150, true)
        } else {
            Bitmap.createScaledBitmap(barcodeBitmap, 300, 300, true)
        }
        PrefsStore.getInstance(this).encodeBitmap(thisBitmap)
        val imgPath = saveQrImage(thisBitmap)

        PrefsStore.getInstance(this).putString2("bc_img", imgPath)

        PrefsStore.getInstance(this)
            .putBoolean2(
                "isHistorySaveEnabledOnGalleryScan",
                false
            )

        true


    } else {
        showFeedbackDialog()
        return false
    }

}

/**
 * Decodes the file at its own pixel size, with no density scaling, as ARGB_8888. Returns null when
 * the file is missing or is not a decodable image.
 */
fun decodeBitmapFile(filePath: String): Bitmap? {
    val file = File(filePath)
    val options = BitmapFactory.Options().apply {
        inScaled = false
        inDither = false
        inPreferredConfig = Bitmap.Config.ARGB_8888
    }
    return BitmapFactory.decodeFile(file.absolutePath, options)
}

/**
 * Returns the theme's actionBarSize converted to pixels, or 0 when the theme does not define it.
 */
fun Context.getActionBarSize(): Int {
    val typedValue = TypedValue()
    if (theme.resolveAttribute(
            androidx.appcompat.R.attr.actionBarSize,
            typedValue,
            true
        )
    ) {
        return TypedValue.complexToDimensionPixelSize(
            typedValue.data,
            resources.displayMetrics
        )
    }
    return 0 // Fallback in case the attribute is not found
}

/**
 * Maps a single format flag to a ZXing format. Any other value, including 0 or a sum of flags,
 * gives QR_CODE. Example: 32 gives EAN_13, and 3 gives QR_CODE.
 */
fun toBarcodeFormat(i: Int): BarcodeFormat {

    // barcode format flags
    when (i) {
        1 -> return BarcodeFormat.CODE_128
        2 -> return BarcodeFormat.CODE_39
        4 -> return BarcodeFormat.CODE_93
        8 -> return BarcodeFormat.CODABAR
        16 -> return BarcodeFormat.DATA_MATRIX
        32 -> return BarcodeFormat.EAN_13
        64 -> return BarcodeFormat.EAN_8
        128 -> return BarcodeFormat.ITF
        256 -> return BarcodeFormat.QR_CODE
        512 -> return BarcodeFormat.UPC_A
        1024 -> return BarcodeFormat.UPC_E
        2048 -> return BarcodeFormat.PDF_417
        4096 -> return BarcodeFormat.AZTEC
        else -> return BarcodeFormat.QR_CODE
    }
}

/**
 * Decodes with the same options as decodeBitmapFile and returns a copy made by createBitmap. If
 * decoding yields null, the !! throws and the catch returns that null. If only the copy fails, the
 * decoded bitmap is returned instead.
 */
fun decodeBitmapSafe(path: String): Bitmap? {
    var bitmap: Bitmap? = null
    return try {
        val options = BitmapFactory.Options().apply {
            inScaled = false
            inDither = false
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }
        bitmap = BitmapFactory.decodeFile(path, options)
        Bitmap.createBitmap(bitmap!!)
    } catch (e: Exception) {
        bitmap // Handle invalid bitmap safely
    }
}

/**
 * Draws the view into a new bitmap of its current size. Returns null before layout, or for a view
 * with zero width or height.
 */
fun captureViewBitmap(v: View): Bitmap? {
    if (v.width <= 0 || v.height <= 0) return null
    val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    v.draw(canvas)
    return bitmap
}

/**
 * Parses text of the form day, English month abbreviation, comma, two spaces, then hh:mm, and
 * returns its millis in the previous calendar year in the default time zone. With no AM/PM field
 * in the pattern, hours are taken as morning hours, and 12 becomes 0. Text that does not match
 * makes SimpleDateFormat.parse throw ParseException, which this function does not catch.
 */
fun parseCorruptDateTime(corruptDateTime: String): Long {
    val format = SimpleDateFormat("dd MMM,  hh:mm", Locale.ENGLISH)

    // Parse the corrupted date to get month, day, hour, and minute
    val parsedDate = format.parse(corruptDateTime)

    // Get current year
    val calendar = Calendar.getInstance()
    val currentYear = calendar.get(Calendar.YEAR)
    parsedDate?.let {
        // Get the parsed month, day, hour, and minute
        val parsedCalendar = Calendar.getInstance()
        parsedCalendar.time = it

        // Set year to the previous year
        parsedCalendar.set(Calendar.YEAR, currentYear - 1)

        return parsedCalendar.timeInMillis
    }
    return calendar.timeInMillis
}


/**
 * Chooses a label string from a result's numeric type, its format name and its raw text. Types 1
 * to 11 are handled one by one, and some are refined by the format name or by parsing the raw text
 * with ZXing's ResultParser as if it were a QR result. Type 7 and the flags 16, 128, 2048 and 4096
 * go through returnQRItems. The flags 32, 64, 512 and 1024 give product. Every other value, 256
 * included, gives text.
 */
fun Context.getResultTypeLabel(
    barcodeType: Int,
    barcodeFormatName: String,
    rawResult: String
): String {

    // Gives the label when the type alone does not decide. If the parsed display text is a valid
    // URL, the label is URL, except that a clipboard item of type 7 gets text. Otherwise the
    // format name picks product or text. An unknown name falls back to checking the raw text
    // itself. Both spellings of each format name, with a space or with an underscore, are matched.
    fun returnQRItems(m_BarcodeType: Int): String {
        return if (
            URLUtil.isValidUrl(
                ResultParser.parseResult(
                    Result(
                        rawResult,
                        null,
                        null,
                        BarcodeFormat.QR_CODE
                    )
                ).displayResult
            )
        ) { // check for links

            if (barcodeFormatName == "CLIPBOARD" && m_BarcodeType == 7) {
                getString(R.string.text)
            } else {
                getString(R.string.string_url)
            }

        } else {

            when (barcodeFormatName) {
                "Code 128", "CODE_128" -> {
                    getString(R.string.text)
                }

                "Code 39", "CODE_39" -> {
                    getString(R.string.product)
                }

                "Code 93", "CODE_93" -> {
                    getString(R.string.product)
                }

                "Codabar" -> {
                    getString(R.string.text)
                }

                "Data Matrix", "DATA_MATRIX" -> {
                    getString(R.string.text)
                }

                "ITF" -> {
                    getString(R.string.product)
                }

                "EAN 8", "EAN_8" -> {
                    getString(R.string.product)
                }

                "EAN 13", "EAN_13" -> {
                    getString(R.string.product)
                }

                "UPC A", "UPC_A" -> {
                    getString(R.string.product)
                }

                "UPC E", "UPC_E" -> {
                    getString(R.string.product)
                }

                "PDF 417", "PDF_417" -> {
                    getString(R.string.text)
                }

                "AZTEC", "Aztec" -> {
                    getString(R.string.text)
                }

                "CLIPBOARD" -> {
                    getString(R.string.text)
                }

                else -> {
                    // Raw text that contains either of these messaging-link substrings is labeled
                    // a URL before any parsing.
                    if (rawResult.contains("whatsapp") || rawResult.contains("wa.me/message")) {
                        getString(R.string.string_url)
                    } else if (rawResult.contains("viber")) {
                        getString(R.string.string_url)
                    } else {
                        val result = ResultParser.parseResult(
                            Result(
                                rawResult,
                                null,
                                null,
                                BarcodeFormat.QR_CODE
                            )
                        )
                        // An address-book parse result is labeled address. Otherwise a display
                        // result that is a valid URL gets the url string, a different resource
                        // from the string_url used above, and everything else gets text.
                        if (result is AddressBookParsedResult) {
                            getString(R.string.address)
                        } else {
                            if (URLUtil.isValidUrl(result.displayResult)) {
                                getString(R.string.url)
                            } else {
                                getString(R.string.text)
                            }
                        }
                    }
                }
            }
        }

    }

    // values 1-11 are barcode value types, 16 and above are barcode format flags
    return when (barcodeType) {
        // Type 1 is text only for the spaced Code 128 name. Otherwise an address-book parse gives
        // address, and anything else gives url.
        1 -> {
            if (barcodeFormatName == "Code 128") {
                getString(R.string.text)
            } else if (ResultParser.parseResult(
                    Result(
                        rawResult,
                        null,
                        null,
                        BarcodeFormat.QR_CODE
                    )
                ) is AddressBookParsedResult
            ) {
                getString(R.string.address)
            } else {
                getString(R.string.url)
            }
        }

        2 -> {
            when (barcodeFormatName) {
                "Code 39" -> {
                    getString(R.string.text)
                }

                else -> {
                    getString(R.string.email)
                }
            }

        }

        3 -> {
            getString(R.string.isbn)
        }

        4 -> {
            when (barcodeFormatName) {
                "Code 93" -> {
                    getString(R.string.text)
                }

                else -> {
                    getString(R.string.contact)
                }
            }

        }

        5 -> {
            getString(R.string.product)
        }

        6 -> {
            getString(R.string.sms)
        }

        7 -> {

            returnQRItems(7)
        }

        8 -> {
            getString(R.string.url)
        }

        9 -> {
            getString(R.string.wifi)
        }

        10 -> {

            // Type 10 text that ZXing parses as a URI is labeled url; everything else is labeled
            // geo location.
            val result = ResultParser.parseResult(
                Result(
                    rawResult,
                    null,
                    null,
                    BarcodeFormat.QR_CODE
                )
            )
            if (result is URIParsedResult) {
                getString(R.string.url)
            } else {
                getString(R.string.geo_location)
            }
        }

        11 -> {
            getString(R.string.calender)
        }

        16 -> returnQRItems(barcodeType)

        32 -> getString(R.string.product)

        64 -> getString(R.string.product)

        128 -> returnQRItems(barcodeType)

        512 -> getString(R.string.product)

        1024 -> getString(R.string.product)

        2048 -> returnQRItems(barcodeType)

        4096 -> returnQRItems(barcodeType)

        else -> {
            getString(R.string.text)
        }
    }
}

/**
 * Renders content as a 1000 by 1000 ARGB_8888 styled QR bitmap. Colors come from ColorStyleBuilder
 * and shapes from QrShapeConfigurer, both built from data. A resource logo in data.logo takes
 * precedence over data.galleryLogo. When neither yields a bitmap, no logo is set.
 */
fun Context.generateQrBitmap(
    content: String,
    data: QrStyleModel
): Bitmap {
    // Shapes
    val squaresDrawables: Ref.ObjectRef<PatternShape> = Ref.ObjectRef<PatternShape>()
    // These Ref.ObjectRef holders are mutable boxes passed as objects to QrShapeConfigurer and
    // LogoDrawableAction. Those objects therefore hold the same boxes, not copies of the values.
    // Each box starts at its Default shape.
    squaresDrawables.element = PatternShape.Default

    val leftEyeDrawable: Ref.ObjectRef<EdgeShape> = Ref.ObjectRef<EdgeShape>()
    leftEyeDrawable.element = EdgeShape.Default

    val rightEyeDrawable: Ref.ObjectRef<CornerShape> = Ref.ObjectRef<CornerShape>()
    rightEyeDrawable.element = CornerShape.Default

    val mLogoDrawable: Ref.ObjectRef<Bitmap?> = Ref.ObjectRef<Bitmap?>()
    val drawer = createQrOptions { builder: QrOptionsBuilder ->
        builder.defaultPadding()
        builder.defaultBackground()

        // Colors
        builder.colors(ColorStyleBuilder(data, this))

        // Shapes
        builder.shapes(true, QrShapeConfigurer(data, squaresDrawables, leftEyeDrawable, rightEyeDrawable))

        if (data.logo != null) { // for resource  icons
            val logo = data.logo!!
            val resource = ContextCompat.getDrawable(this, logo)
            // The logo drawable is rasterized at its intrinsic size. The resource must exist,
            // because the !! throws when getDrawable returns null.
            val bm = Bitmap.createBitmap(
                resource!!.intrinsicWidth, resource.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bm)
            resource.setBounds(0, 0, canvas.width, canvas.height)
            resource.draw(canvas)
            mLogoDrawable.element = bm
        } else if (data.galleryLogo != null) {
            // A gallery path that fails to decode leaves the box null, so no logo is added.
            mLogoDrawable.element = decodeBitmapFile(data.galleryLogo!!)
        }

        if (mLogoDrawable.element != null) {
            builder.logo(
                LogoDrawableAction(
                    this,
                    mLogoDrawable
                )
            )
        }
    }

    return QrCodeDrawable(
        QrData.Text(content),
        drawer
    ).toBitmap(
        1000,
        1000,
        Bitmap.Config.ARGB_8888
    )
}

fun Context.hasCameraPermission(): Boolean {
    return ContextCompat.checkSelfPermission(
        this,
        Manifest.permission.CAMERA
    ) == PackageManager.PERMISSION_GRANTED
}

/**
 * Divides by the system display density and truncates toward zero. Example: at density 2.75, 100
 * px gives 36.36, which becomes 36 dp.
 */
fun pxToDp(px: Int): Int {
    val metrics = Resources.getSystem().displayMetrics
    return (px / metrics.density).toInt()
}

/**
 * Multiplies by the system display density and truncates. Example: 25 dp at density 2.75 gives
 * 68.75, which becomes 68 px.
 */
fun dpToPx(dp: Int): Int {
    val metrics = Resources.getSystem().displayMetrics
    return (dp * metrics.density).toInt()
}

/** Receiver forms: `25.dpToPx()`, `width.pxToDp()`. */
@JvmName("dpToPxOf")
fun Int.dpToPx(): Int = dpToPx(this)
@JvmName("pxToDpOf")
fun Int.pxToDp(): Int = pxToDp(this)

/**
 * Returns the resource id of a ZXing format's display name. Formats not listed use the QR code
 * string.
 */
fun getFormatStringRes(format: BarcodeFormat): Int {
    return when (format) {
        BarcodeFormat.QR_CODE -> R.string.tab_qr_code
        BarcodeFormat.CODE_128 -> R.string.string_code_128
        BarcodeFormat.CODE_39 -> R.string.string_code_39
        BarcodeFormat.CODE_93 -> R.string.string_code_93
        BarcodeFormat.CODABAR -> R.string.string_codabar
        BarcodeFormat.DATA_MATRIX -> R.string.string_data_matrix
        BarcodeFormat.EAN_13 -> R.string.string_ean_13
        BarcodeFormat.EAN_8 -> R.string.string_ean_8
        BarcodeFormat.ITF -> R.string.string_itf
        BarcodeFormat.UPC_A -> R.string.string_upc_a
        BarcodeFormat.UPC_E -> R.string.string_upc_e
        BarcodeFormat.PDF_417 -> R.string.string_pdf_417
        BarcodeFormat.AZTEC -> R.string.string_azetec
        else -> R.string.tab_qr_code
    }
}

/**
 * Returns English display names for formats. These match the names handleScanResult writes, except
 * Aztec and QR Code, which it writes as AZTEC and QR CODE. Formats not listed give QR Code.
 */
fun getFormatName(format: BarcodeFormat): String = when (format) {
    BarcodeFormat.QR_CODE -> "QR Code"
    BarcodeFormat.CODE_128 -> "Code 128"
    BarcodeFormat.CODE_39 -> "Code 39"
    BarcodeFormat.CODE_93 -> "Code 93"
    BarcodeFormat.CODABAR -> "Codabar"
    BarcodeFormat.DATA_MATRIX -> "Data Matrix"
    BarcodeFormat.EAN_13 -> "EAN 13"
    BarcodeFormat.EAN_8 -> "EAN 8"
    BarcodeFormat.ITF -> "ITF"
    BarcodeFormat.UPC_A -> "UPC A"
    BarcodeFormat.UPC_E -> "UPC E"
    BarcodeFormat.PDF_417 -> "PDF 417"
    BarcodeFormat.AZTEC -> "Aztec"
    else -> "QR Code"
}

/**
 * Any exception from QrCodes.encodeQr becomes null, so callers must handle a missing bitmap.
 */
fun createBitmapFromData(formattedData: String): Bitmap? {
    return try {
        QrCodes.encodeQr(formattedData)
    } catch (e: Exception) {
        null
    }
}

/**
 * Checks if the ad placement named by this remote config key is enabled.
 *
 * @return true if the ad placement should be displayed, false otherwise
 */
fun String.isAdEnabledFor(): Boolean {
    // The receiver string is the remote config key, and its boolean value is returned directly.
    return RemoteConfig.getInstance().getBoolean(this)
}

/**
 * Gets the ad type for scan results from remote config.
 */
fun getScanResultAdType(): Long {
    // Returns the remote config long stored under scan_result_ad_type.
    return RemoteConfig.getInstance().getLong("scan_result_ad_type")
}

/*
 * Shared callbacks and flags the screens set and read under these names. A screen registers its
 * handler here; another part of the app invokes it. Each name is one storage unless it is written
 * `by` another, in which case it is the same storage under a second name.
 */

// History lists reload: A = scans, B = created codes, C = favourites (LanguageFilterListener)
var storageListener: ((Boolean) -> Unit)? by ::onColorSchemeChangedB
/**
 * resultListener and onColorSchemeChangedC are one slot, just as storageListener and
 * onColorSchemeChangedB are. Assigning through either name replaces the handler seen through the
 * other.
 */
var resultListener: ((Boolean) -> Unit)? by ::onColorSchemeChangedC

// Batch row changed: (position, note, note changed, bookmark)
var onBatchResult: ((Int, String?, Boolean, Int) -> Unit)? by ::batchCallback
/**
 * This name, onBatchResult and batchCallback share one slot. Registering a handler under any of
 * them replaces one set under the others.
 */
var onOptionsSelectedA: ((Int, String?, Boolean, Int) -> Unit)? by ::batchCallback

// The batch scan list
val batchScanResults: ArrayList<ScanDataEntity> get() = scanList

/**
 * Delegates to AppState's companion property, so there is no separate storage here.
 */
var isSelectionActive: Boolean by AppState.Companion::isSelectionActive

/**
 * Unlike the delegated names above, each of these slots has its own storage.
 */
var dismissCallback: ((Boolean) -> Unit)? = null
var selectionCallback: ((Boolean) -> Unit)? = null
var pendingCallback: ((Boolean) -> Unit)? = null
var menuCallback: ((Boolean) -> Unit)? = null
var menuVisibilityCallback: ((Boolean) -> Unit)? = null
var pickerCallback: ((Boolean) -> Unit)? = null
var onResultError: ((Boolean) -> Unit)? = null
var onDismissCallback: ((Boolean) -> Unit)? = null
var onClick: ((Boolean) -> Unit)? = null
var flagChangeCallback: ((Boolean) -> Unit)? = null
var flagCallback: ((Boolean) -> Unit)? = null
var adResultCallback: ((Boolean) -> Unit)? = null
var unsupportedFileCallback: (() -> Unit)? = null
var reloadOnAnyChange: ((Boolean) -> Unit)? = null
var setHistoryFromCategories: ((Boolean) -> Unit)? = null
var reloadOnLanguageChange: (() -> Unit)? = null
var setListeners: (() -> Unit)? = null
var updateStarterTabs: (() -> Unit)? = null
var afterViewPagerSelected: (() -> Unit)? = null
var unsupportedCallback: (() -> Unit)? = null
var onScanResultShown: (() -> Unit)? = null
/**
 * Exposed to Java as a plain static field.
 */
@JvmField
var refreshCallback: (() -> Unit)? = null

// Main screen (MainActivityKt)
var fourthTabAction: (() -> Unit)? = null
var fifthTabAction: (() -> Unit)? = null
var sixthTabAction: (() -> Unit)? = null
var seventhTabAction: (() -> Unit)? = null
var eighthTabAction: (() -> Unit)? = null
var scanStateCallback: (() -> Unit)? = null
var resultVisibleCallback: (() -> Unit)? = null
var batchNavCallback: (() -> Unit)? = null
var batchBackCallback: (() -> Unit)? = null
var barcodeResultCallback: (() -> Unit)? = null
var scanOverlayCallback: ((Boolean) -> Unit)? = null
var batchOverlayCallback: ((Boolean) -> Unit)? = null
var resetCameraCallback: ((Boolean) -> Unit)? = null
var lockCallback: ((Boolean) -> Unit)? = null
var historyTabCallback: ((Boolean) -> Unit)? = null
var cameraPermissionCallback: ((Boolean) -> Unit)? = null
/**
 * Plain process-wide flags. They keep their values until code assigns them again or the process
 * restarts.
 */
var isScanOverlayShown: Boolean = false
var isBatchOverlayShown: Boolean = false
var historyRestorePending: Boolean = false
var batchRestorePending: Boolean = false
var createRestorePending: Boolean = false
var restartRequested: Boolean = false

// History lists: one-time set-up and skip flags
var scanInitialized: Boolean = false
var isInitialized: Boolean = false
var favouriteListInitialized: Boolean = false
var skipNextReload: Boolean = false
var skipNextLoad: Boolean = false
var skipNextHistoryUpdate: Boolean = false
var favouriteReloadRequested: Boolean = false
var resultPending: Boolean = false
var isLoadingData: Boolean = false
var isOperationRunning: Boolean = false
var clearPending: Boolean = false

/** ZXing black-and-white bitmap of contents (see BarcodeBitmapEncoder). */
fun encodeBitmap(contents: String, format: BarcodeFormat, width: Int, height: Int): Bitmap? =
    BarcodeBitmapEncoder.encodeBitmap(contents, format, width, height)

/** Opens url in a Custom Tab (see ScanUtils.openCustomTab). */
fun openCustomTab(context: Context, url: String) = ScanUtils.openCustomTab(context, url)

/** Hit test of a detected barcode's bounds (manual scan zone). */
class RectHolder(val bounds: android.graphics.Rect) {
    // Rect.contains counts the left and top edges as inside and the right and bottom edges as
    // outside. For bounds 0, 0, 100, 100 the point (99, 50) is inside and (100, 50) is not. An
    // empty rect contains no point.
    fun pointWithinBarcode(p: android.graphics.Point): Boolean = bounds.contains(p.x, p.y)
}

/** The gallery-scan activity on screen and the listener its picked-image result goes to. */
class ActivityHolder {
    /**
     * Both fields start null and stay null until assigned, so readers must handle null.
     */
    var activity: Activity? = null
    var listener: app.qrscan.presenter.ScanResultCallback? = null

    companion object {
        @JvmField
        var instance: ActivityHolder? = null
    }
}

/** NoteDialog's save: the note text entered. */
fun interface NoteListener {
    /**
     * Because this is a fun interface, a Kotlin lambda can be passed wherever a NoteListener is
     * expected.
     */
    fun onNoteChanged(note: String)
}
