/*
 * Displays a list of strings as rows inflated from linkedin_item, writing each string into the
 * row's text view and passing a tap on the row's layout to onItemClick through
 * MultiActionClickListener2 with action 0.
 */
package app.createqr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.PrefsStore
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import java.util.ArrayList

class LinkedItemsAdapter(
    private val context: Context,
    private val items: ArrayList<String>,
    var onItemClick: ((String) -> Unit)? = null
) : RecyclerView.Adapter<LinkedItemsAdapter.LinkedItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinkedItemViewHolder {
        return LinkedItemViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.linkedin_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: LinkedItemViewHolder, position: Int) {
        val item: String = items[position]
        holder.titleText.text = item
        // Each bind installs a new listener carrying this position's string, which replaces the
        // one a recycled holder had for its previous item.
        holder.itemLayout.setOnClickListener(MultiActionClickListener2(this, item, 0))
    }

    inner class LinkedItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleText: TextView = itemView.findViewById(R.id.linkedItemTxt)
        val itemLayout: ConstraintLayout = itemView.findViewById(R.id.linkedinItemBtn)

        init {
            PrefsStore.getInstance(context).getInt("selected_color_scheme")
        }
    }
}
