/*
 * Handles a radio tap by checking it, reporting label and position through the adapter callback,
 * coloring the label, then rebinding all rows. After the rebind the tick follows the stored
 * "selected_camera_position" preference.
 */
package app.createqr.adapter

import android.view.View

class CameraItemClickListener(
    val holder: CameraAdapter.CameraViewHolder,
    val adapter: CameraAdapter,
    val text: String?,
    val position: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        holder.radio?.isChecked = true
        adapter.callback(text!!, position)
        holder.label!!.setTextColor(this.adapter.selectedColor)
        adapter.notifyDataSetChanged()
    }
}
