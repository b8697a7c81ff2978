/*
 * Lists camera IDs as radio rows and builds each row's label during binding by asking
 * CameraManager which way that lens faces. The checked row comes from the stored
 * "selected_camera_position" preference, not from adapter state, so every rebind works it out
 * again. Radio taps go to CameraItemClickListener and row taps to HistoryRowClickListener. Both
 * get the holder, this adapter, the built label and the position, and reach back through callback
 * and selectedColor.
 */
package app.createqr.adapter

import android.content.ContentValues.TAG
import android.content.Context
import android.content.res.ColorStateList
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import androidx.core.content.ContextCompat
import app.dialogs.PrefsStore

/**
 * callback receives the label built for the row and that row's position.
 */
class CameraAdapter(
    mContext: Context,
    var cameras: ArrayList<String>,
    var selectedColor: Int,
    var callback: (cameraName: String, position: Int) -> Unit
) : RecyclerView.Adapter<CameraAdapter.CameraViewHolder>() {

    var context = mContext
    /**
     * Numbers the labels by row position; set at the start of every bind, including failed lookups.
     */
    var counter = 1
    /**
     * Unchecked radios take text_foreground_color and checked ones take selectedColor; the
     * unchecked set is listed first because the first state set that matches wins.
     */
    val colorStateList = ColorStateList(
        arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        ), intArrayOf(
            ContextCompat.getColor(context, R.color.text_foreground_color),
            selectedColor
        )
    )

    override fun onBindViewHolder(holder: CameraViewHolder, position: Int) {
        val cameraId = cameras[position]

            // Stays null when anything in the lookup throws, including a null LENS_FACING hitting
            // the !!, so that row's label is set to null.
            var camName: String? = null
            counter = position + 1
            try {
                val manager =
                    context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
                val characteristics =
                    manager.getCameraCharacteristics(cameras[position])
                val facing = characteristics.get(CameraCharacteristics.LENS_FACING)
                // Front lenses get the front label and number; among the rest, only ID "0" gets
                // the recommended suffix. Example: position 0 with back-facing ID "0" gives
                // back_camera + " 1 - " + next_line + recomended.
                if (facing!! == CameraCharacteristics.LENS_FACING_FRONT) {
                    camName =
                        context.getString(R.string.front_camera) + " " + counter
                } else if (cameras[position] == "0") {
                    camName =
                        context.getString(R.string.back_camera) + " " + counter + " - " + context.getString(
                            R.string.next_line
                        ) + context.getString(R.string.recomended)
                } else {
                    camName =
                        context.getString(R.string.back_camera) + " " + counter
                }
            } catch (e: java.lang.Exception) {
                Log.e(TAG, "getCameraCharacteristics: ")
            }
            // The increment only touches the field; the next bind overwrites it from its own
            // position before use.
            counter++

        if (PrefsStore.getInstance(context)
                .getInt("selected_camera_position") == position
        ) {
            // Both branches set the same tint list; only the check state and label color differ,
            // because the tint list already picks its color from the check state.
            holder.radio?.isChecked = true
            holder.label?.setTextColor(selectedColor)
            holder.radio?.buttonTintList = colorStateList
            holder.radio?.invalidate()
        } else {
            holder.radio?.isChecked = false
            holder.label?.setTextColor(
                ContextCompat.getColor(context, R.color.text_foreground_color)
            )
            holder.radio?.buttonTintList = colorStateList
            holder.radio?.invalidate()
        }

        holder.label?.text = camName

        // The same label and position go to both listeners, so a tap on the radio or on the row
        // reports the same values.
        holder.radio?.setOnClickListener(
            CameraItemClickListener(
                holder,
                this,
                camName,
                position
            )
        )
        holder.row?.setOnClickListener(
            HistoryRowClickListener(
                holder,
                this,
                camName,
                position
            )
        )
    }

    /**
     * Camera rows reuse the single_language_item layout, so the holder expects the radioBtn,
     * langTxt and langParent IDs in it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CameraViewHolder {
        return CameraViewHolder(
            LayoutInflater.from(context).inflate(R.layout.single_language_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return cameras.size
    }

    /**
     * The views are looked up once per holder, so binding only updates them; the fields are
     * nullable and every use goes through a safe call.
     */
    inner class CameraViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var radio: RadioButton? = null
        var label: TextView? = null
        var row: ConstraintLayout? = null

        init {
            radio = itemView.findViewById(R.id.radioBtn)
            label = itemView.findViewById(R.id.langTxt)
            row = itemView.findViewById(R.id.langParent)
        }
    }
}
