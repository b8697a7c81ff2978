/*
 * Binds a list of AppInfo entries into RecyclerView rows, each showing the entry's name and icon.
 * A tap on a row's button reports that entry and its adapter position to the callbacks lambda. The
 * list can be swapped whole, and getItemCount reads it directly, so the count always follows
 * whichever list is current.
 */
package app.createqr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.model.AppInfo
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

class AppListAdapter(
    var mContext: Context,
    var list: ArrayList<AppInfo>,
    var callbacks: (model: AppInfo, position: Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    inner class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        var txt: TextView? = itemView.findViewById(R.id.appItemTxt)
        var img: ImageView? = itemView.findViewById(R.id.AppItemImg)
        var singleItemBtn: ConstraintLayout? = itemView.findViewById(R.id.appItemBtn)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AppViewHolder(LayoutInflater.from(mContext).inflate(R.layout.single_app_layout, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        (holder as AppViewHolder).apply {
            var items = list[position]
            // These !! calls throw if single_app_layout lacks appItemTxt, AppItemImg or
            // appItemBtn.
            txt!!.text = items.name
            img!!.setImageDrawable(items.icon)

            singleItemBtn!!.setOnClickListener {
                // position is the value captured when the row was bound, not one re-read at click
                // time.
                callbacks.invoke(items, position)

            }


        }

    }
    override fun getItemCount(): Int {
        return list.size
    }

    // The search box hands in the filtered (or the full) list; the caller redraws
    fun setItems(items: ArrayList<AppInfo>) { list = items }
}
