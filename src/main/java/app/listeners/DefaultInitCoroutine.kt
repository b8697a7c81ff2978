/*
 * Prepares the gallery scan screen and loads the chosen image into it. A first main-thread block
 * tints the spinners with the saved colour scheme and shows a processing dialog. Off that block,
 * the image URI comes from the intent's data, or for ACTION_SEND from its stream extra, where a
 * shared GIF closes the screen instead. A final main-thread block registers the activity with
 * ActivityHolder and loads the URI into the picker ImageView with Glide. Glide's callbacks hide
 * the spinner and dismiss the dialog on both success and failure.
 */
package app.listeners

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.dialogs.ActivityHolder
import app.dialogs.AnalyticsLogger
import app.dialogs.AppState
import app.dialogs.PrefsStore
import app.dialogs.createImportingDialog
import app.files.FileUtil
import app.graphics.drawableToBitmapDefault
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GalleryImageScanActivity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.barcodeutils.ScannerOverlay
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dev.bytes.adsmanager.isVersionUnchangedAndEnabled
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun defaultInit(activity: GalleryImageScanActivity) {

    // View work must run on the main dispatcher, and the dialog is shown here so that it stays up
    // through the intent handling and image load below.
    withContext(Dispatchers.Main) {
        // SRC_IN keeps the spinner's shape but paints it entirely in this stored colour.
        val schemeColor =
            PrefsStore.getInstance(activity)
                .getInt("selected_color_scheme")

        activity.findViewById<ProgressBar>(R.id.loading_pb_scan)?.indeterminateDrawable?.setColorFilter(
            schemeColor,
            PorterDuff.Mode.SRC_IN
        )

        // The dialog is kept on the activity so the GIF exit path and both Glide callbacks can
        // dismiss it later.
        activity.loadingDialog = activity.createImportingDialog()

// Set the dialog message
        val messageTextView = activity.loadingDialog?.findViewById<TextView>(R.id.tv_name)
        messageTextView?.text = activity.getString(R.string.processing)

// Set the color of the ProgressBar
        val progressBar: ProgressBar? = activity.loadingDialog?.findViewById(R.id.progress)
        progressBar?.indeterminateDrawable?.setColorFilter(schemeColor, PorterDuff.Mode.SRC_IN)

        activity.loadingDialog?.show()
    }

    // Only ACTION_SEND counts as a share, so every other action, null included, takes the
    // intent-data branch.
    val isShareIntent = activity.intent.action == Intent.ACTION_SEND

    if (!isShareIntent) {
        AppState.isFromSend = false
        activity.imageUri = activity.intent.data
        AppState.shareOurApp = false
        // The URI is taken straight from the intent's data, and loadFromIntent handles the same
        // intent.
        activity.loadFromIntent(activity.intent)
    } else {
        AnalyticsLogger.logEvent(
            activity,
            "app_session_intent",
            activity.isVersionUnchangedAndEnabled()
        )
        PrefsStore.getInstance(activity).putBoolean2("isOutside", true)
        AppState.isFromSend = true
        // On a share intent with no extras bundle, the !! throws, while a bundle that lacks the
        // key yields false.
        AppState.shareOurApp = activity.intent.extras?.getBoolean("share_our_app", false)!!
        activity.imageUri = activity.intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
        // The copy is used only for the extension check below, because the image itself is later
        // loaded from imageUri; if the copy returns null, the check is skipped.
        val cachedImageFile = FileUtil.copyUriToTempFile(activity, activity.imageUri)

        cachedImageFile?.let {
            // The match is case-sensitive, so "a.gif" is rejected but "a.GIF" goes through.
            if (it.absolutePath.endsWith(".gif")) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(activity, "UnSupported Image", Toast.LENGTH_SHORT).show()
                    activity.loadingDialog?.dismiss()
                    activity.finish()
                }
                // Returning here skips setupIntent and the Glide load, because the activity is
                // already finishing.
                return
            }
        }

        activity.setupIntent(activity.intent)
    }

    withContext(Dispatchers.Main) {
        // The holder is created once, then pointed at whichever activity ran this most recently.
        if (ActivityHolder.instance == null) {
            ActivityHolder.instance = ActivityHolder()
        }
        ActivityHolder.instance?.activity = activity
        if (!activity.isDestroyed) {
            Glide
                .with(activity)
                .load(activity.imageUri)
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        e?.printStackTrace()
                        activity.findViewById<ProgressBar>(R.id.loading_pb_scan).visibility = View.GONE
                        activity.loadingDialog?.dismiss()
                        // Returning false lets Glide carry on with its usual failure handling for
                        // the target.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        activity.findViewById<ProgressBar>(R.id.loading_pb_scan).visibility = View.GONE
                        activity.loadingDialog?.dismiss()
                        // Only images that did not come from a share intent are converted
                        if (!isShareIntent) {
                            resource.drawableToBitmapDefault()
                        }
                        // Returning false lets Glide put the drawable into the ImageView with the
                        // cross-fade.
                        return false
                    }
                })
                .into(activity.findViewById<ImageView>(R.id.picker_img))
            activity.findViewById<ImageView>(R.id.picker_img)
                .setOnTouchListener(ImageTouchListener())
            // The scan overlay is drawn with a software layer rather than hardware acceleration.
            activity.findViewById<ScannerOverlay>(R.id.scan_layer)
                .setLayerType(View.LAYER_TYPE_SOFTWARE, null)


        }
    }
}
