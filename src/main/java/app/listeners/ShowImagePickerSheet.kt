package app.listeners

import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.FeedbackActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class ShowImagePickerSheet(
    private val activity: FeedbackActivity
) : () -> Unit {
    override fun invoke() {
        val a = activity

        val view = a.layoutInflater.inflate(R.layout.image_picker_layout, null)
        val sheet = BottomSheetDialog(a)
        sheet.setContentView(view)

        val cancel = view.findViewById<TextView>(R.id.tvCancel)
        val camera = view.findViewById<ConstraintLayout>(R.id.clFromCamera)
        val gallery = view.findViewById<ConstraintLayout>(R.id.clFromGallery)

        // Both choices dismiss the sheet and clear canOpenUrl before launching. Request code 1
        // marks the camera and 2 the gallery when results return.
        // The camera opens once its permission is granted (SheetClickListener -> PermissionCallback).
        camera.setOnClickListener(SheetClickListener(a, sheet, 0))

        gallery.setOnClickListener(View.OnClickListener {
            sheet.dismiss()
            a.canOpenUrl = false
            val i = Intent(Intent.ACTION_GET_CONTENT)
            // The chooser only offers sources for image MIME types.
            i.type = "image/*"
            a.startActivityForResult(Intent.createChooser(i, "Pick an image"), 2)
        })

        // getBehavior() builds the container and behavior first when they are not there yet.
        val bottomSheetBehavior = sheet.behavior
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior.skipCollapsed = true

        cancel.setOnClickListener(View.OnClickListener {
            sheet.dismiss()
        })

        // The sheet is not shown if it is already showing or the activity is finishing. A
        // BadTokenException from show() is ignored.
        if (!sheet.isShowing && !a.isFinishing) {
            try {
                sheet.show()
            } catch (ignored: WindowManager.BadTokenException) {
            }
        }
    }
}
