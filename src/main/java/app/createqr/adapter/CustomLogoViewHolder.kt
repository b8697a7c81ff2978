/*
 * Holds the custom logo image and its selection mark, both looked up by id once from the inflated
 * item view.
 */
package app.createqr.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

class CustomLogoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val customLogoImage: ImageView = itemView.findViewById(R.id.custom_logo_img)
    val selectedMark: ImageView = itemView.findViewById(R.id.selectedItem)


}
