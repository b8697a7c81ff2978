/*
 * Collects feedback from three sources. selectedChips and the message field decide whether
 * onChipSelectionChanged enables Send. imageList feeds FeedbackImagesAdapter with screenshot
 * entries plus one trailing add slot, which is an entry with a null path. Captured or picked
 * pictures are written to files on an IO coroutine, then added to the list on the main thread and
 * refreshed. sendFeedback turns the paths into FileProvider URIs and sets canOpenUrl once the
 * chooser has started, and the next onResume clears that flag and runs FeedbackFinishAction.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.createqr.adapter.FeedbackImagesAdapter
import app.dialogs.PrefsStore
import app.files.FileUtil
import app.listeners.DeleteScannedImageAction
import app.listeners.FeedbackChipCheckedListener
import app.listeners.FeedbackFinishAction
import app.listeners.ShowImagePickerSheet
import app.model.FeedbackImageModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

/**
 * Feedback screen (started for result 100 from the main screen, the result banner and Settings):
 * topic chips, a message, and up to four screenshots from the camera or the gallery. Send hands it
 * all to an email app (ACTION_SEND, or ACTION_SEND_MULTIPLE with several screenshots); back from it,
 * the screen closes with RESULT_OK.
 */
class FeedbackActivity : BaseActivity() {

    /**
     * Entries with a null path are add-slot placeholders; refreshImages keeps at most one, at the
     * end of the list.
     */
    val imageList = ArrayList<FeedbackImageModel>()
    /**
     * The order of this list is the order in which topics are joined into the message text.
     */
    val selectedChips = ArrayList<Chip>()

    /** True while the email app is open; back from it means the feedback was handed over. */
    var canOpenUrl = false

    /**
     * Null until onCreate builds it, hence the safe call in refreshImages.
     */
    private var adapter: FeedbackImagesAdapter? = null
    private var accentColor = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        // The scheme colour is read once per create, so the chips and Send keep it until the
        // screen is recreated.
        accentColor = PrefsStore.getInstance(this).getInt("selected_color_scheme")
        findViewById<View>(R.id.feedback_back).setOnClickListener { onBackPressed() }

        // The first matching state wins: checked chips get the accent colour, and the empty state
        // set matches every other chip, which gets the unchecked colour.
        val chipColors = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
            intArrayOf(accentColor, ContextCompat.getColor(this, R.color.screens_chip_unchecked))
        )
        val chips = findViewById<ChipGroup>(R.id.feedback_chips)
        // Every child of the group must be a Chip, or the cast throws ClassCastException.
        for (index in 0 until chips.childCount) {
            val chip = chips.getChildAt(index) as Chip
            chip.chipBackgroundColor = chipColors
            chip.setOnCheckedChangeListener(FeedbackChipCheckedListener(chip, chipColors, this))
        }
        // Each edit re-evaluates whether Send is enabled.
        findViewById<EditText>(R.id.feedback_message).doAfterTextChanged { onChipSelectionChanged() }

        adapter = FeedbackImagesAdapter(this, imageList).also {
            it.onAddClicked = ShowImagePickerSheet(this)
            it.onImageSelected = DeleteScannedImageAction(this)
        }
        val images = findViewById<RecyclerView>(R.id.feedback_images)
        images.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        images.adapter = adapter
        refreshImages()

        findViewById<View>(R.id.feedback_send).setOnClickListener { sendFeedback() }
        // Sets the starting state: with no chip chosen and an empty message, Send starts disabled
        // and grey.
        onChipSelectionChanged()
    }

    /** Keeps one empty "add" slot after the screenshots while fewer than four are attached. */
    fun refreshImages() {
        // Example: paths [a, null] become [a], then [a, null]. With four real paths no slot is
        // added, so no further picture can be attached.
        imageList.removeAll { it.path == null }
        if (imageList.size < 4) imageList.add(FeedbackImageModel(null))
        // A full refresh, because removing and re-adding the slot shifts positions.
        adapter?.notifyDataSetChanged()
    }

    /** Send is enabled, in the scheme colour, once a topic is chosen or a message written. */
    fun onChipSelectionChanged() {
        val send = findViewById<AppCompatButton>(R.id.feedback_send)
        val ready = selectedChips.isNotEmpty() ||
            findViewById<EditText>(R.id.feedback_message).text.toString().isNotBlank()
        send.isEnabled = ready
        send.background?.setColorFilter(
            if (ready) accentColor else ContextCompat.getColor(this, R.color.screens_chip_unchecked),
            PorterDuff.Mode.SRC_IN
        )
    }

    private fun sendFeedback() {
        val text = StringBuilder()
        // Example: chips "Bug" and "Crash" with message " Hi " give "Bug, Crash\n\nHi".
        if (selectedChips.isNotEmpty()) text.append(selectedChips.joinToString(", ") { it.text }).append("\n\n")
        text.append(findViewById<EditText>(R.id.feedback_message).text.toString().trim())
        try {
            val uris = ArrayList<Uri>()
            // Placeholder entries have no path and are dropped here.
            imageList.mapNotNullTo(ArrayList()) { it.path }.forEach {
                // The authority must match the app's FileProvider, and getUriForFile throws
                // IllegalArgumentException for a file outside its configured paths; that case is
                // caught below and only logged.
                uris.add(FileProvider.getUriForFile(this, "$packageName.FileProvider", File(it)))
            }
            // With zero or one attachment a single ACTION_SEND is used, and EXTRA_STREAM is a list
            // only for ACTION_SEND_MULTIPLE.
            val intent = Intent(if (uris.size > 1) Intent.ACTION_SEND_MULTIPLE else Intent.ACTION_SEND)
            intent.type = "message/rfc822"
            val email = getString(R.string.screens_feedback_email)
            // An empty address resource leaves the recipient for the user to fill in.
            if (email.isNotEmpty()) intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback) + " - " + getString(R.string.app_name))
            intent.putExtra(Intent.EXTRA_TEXT, text.toString())
            if (uris.size > 1) {
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            } else if (uris.size == 1) {
                intent.putExtra(Intent.EXTRA_STREAM, uris[0])
            }
            // The read grant lets the chosen email app open the attached cache files.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            PrefsStore.getInstance(this).putBoolean2("isOutside", true)
            startActivity(Intent.createChooser(intent, getString(R.string.screens_feedback_send_with)))
            // Set only after startActivity returns without throwing, so a failed launch does not
            // close the screen on the next resume.
            canOpenUrl = true
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, R.string.screens_feedback_no_email_app, Toast.LENGTH_SHORT).show()
        } catch (e: IllegalArgumentException) {
            Log.e("FeedbackActivity", "attachments: $e")
        }
    }

    /**
     * onResume also runs after the image pickers return, but canOpenUrl is false then, so only a
     * return from the email chooser finishes the screen.
     */
    override fun onResume() {
        super.onResume()
        if (canOpenUrl) {
            canOpenUrl = false
            FeedbackFinishAction(this).invoke()
        }
    }

    /** 1: a photo from the camera (its thumbnail); 2 and 13: a picture from the gallery. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, or one without data, adds nothing.
        if (resultCode != RESULT_OK || data == null) return
        // Compression and copying run on IO; imageList is changed only back on Main, because the
        // adapter reads it there.
        CoroutineScope(Dispatchers.IO).launch {
            val file: File? = when (requestCode) {
                // The camera thumbnail arrives in the "data" extra and is written as a PNG with a
                // timestamped name in cacheDir; PNG ignores the quality value.
                1 -> (data.extras?.get("data") as? Bitmap)?.let { photo ->
                    File(cacheDir, "feedback_" + System.currentTimeMillis() + ".png").also { file ->
                        FileOutputStream(file).use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
                    }
                }
                // Gallery picks are copied to a temporary file; a null copy adds nothing.
                2, 13 -> FileUtil.copyUriToTempFile(this@FeedbackActivity, data.data)
                else -> null
            }
            if (file != null) {
                withContext(Dispatchers.Main) {
                    // Removing the slot first places the new picture ahead of it; refreshImages
                    // then re-adds the slot only while fewer than four pictures are attached.
                    imageList.removeAll { it.path == null }
                    imageList.add(FeedbackImageModel(file.absolutePath))
                    refreshImages()
                }
            }
        }
    }
}
