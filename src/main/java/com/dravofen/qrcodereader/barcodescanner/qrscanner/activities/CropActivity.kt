/*
 * Runs a pick-then-crop flow for one logo. onCreate launches the gallery chooser once, and
 * onActivityResult loads the chosen picture into the CropImageView with Glide. ImageLoadCallback
 * receives the cropped bitmap, stores it in the shared savedBitmap and finishes with RESULT_OK. A
 * crop failure only shows a toast and leaves the screen open for another try.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import app.dialogs.PrefsStore
import app.dialogs.savedBitmap
import app.listeners.ActionClickListener3
import app.listeners.ActionClickListener4
import com.bumptech.glide.Glide
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.isseiaoki.simplecropview.CropImageView
import com.isseiaoki.simplecropview.callback.CropCallback

/**
 * Logo picker of the stylish-QR editor (AdvanceQrActivity, request 2002): picks a picture from the
 * gallery, shows it with a square crop frame, and Crop hands the square back in savedBitmap with
 * RESULT_OK. Back, or no picture picked, closes it without a result.
 */
class CropActivity : BaseActivity() {

    /**
     * The last picked picture; null when the chooser returned no data.
     */
    var imageUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crop)
        findViewById<View>(R.id.crop_back).setOnClickListener(ActionClickListener4(this, 0))
        findViewById<View>(R.id.crop_done).setOnClickListener(ActionClickListener3(this, 0))
        // SRC_IN paints the stored scheme colour over the button background, keeping only the
        // drawable's shape.
        findViewById<View>(R.id.crop_done).background?.setColorFilter(
            PrefsStore.getInstance(this).getInt("selected_color_scheme"),
            android.graphics.PorterDuff.Mode.SRC_IN
        )
        // Only on a first create, so a recreated screen does not open the chooser a second time.
        if (savedInstanceState == null) {
            // Sets the shared "isOutside" flag before control passes to another app's chooser, as
            // the feedback screen does before its email chooser.
            PrefsStore.getInstance(this).putBoolean2("isOutside", true)
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            startActivityForResult(Intent.createChooser(intent, getString(R.string.screens_crop_pick)), PICK_IMAGE)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PICK_IMAGE) {
            imageUri = data?.data
            // A cancelled pick or a missing URI closes the screen without setResult, so the editor
            // receives the default RESULT_CANCELED.
            if (resultCode != RESULT_OK || imageUri == null) {
                finish()
                return
            }
            // Glide loads the picture asynchronously into the crop view.
            Glide.with(this).load(imageUri).into(findViewById<CropImageView>(R.id.cropImageView))
        }
    }

    /** Crop result: the square goes back to the editor through savedBitmap. */
    class ImageLoadCallback(private val activity: CropActivity) : CropCallback {
        /**
         * savedBitmap is set before setResult and finish, so the bitmap is already in place when
         * the editor handles the result.
         */
        override fun onSuccess(cropped: Bitmap) {
            savedBitmap = cropped
            activity.setResult(RESULT_OK)
            activity.finish()
        }

        override fun onError(e: Throwable) {
            Log.e("CropActivity", "crop: $e")
            Toast.makeText(activity, R.string.screens_crop_failed, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        /**
         * Request code used only for this activity's own chooser launch.
         */
        const val PICK_IMAGE = 1
    }
}
