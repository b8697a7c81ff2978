/*
 * Shows each OptionGroup as a title above a horizontal nested list of its models, which is run by
 * BackgroundItemAdapter. A pick in any nested list goes through CategoryModelListener, which hands
 * the model to this adapter's callback, so the screen only needs to set up the outer adapter.
 */
package app.createqr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import app.qrscan.presenter.QrModelCallback
import app.model.OptionGroup

class CategoryAdapter(
    mContext: Context,
    list: ArrayList<OptionGroup>,
    callback: QrModelCallback
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    var context = mContext
    var categories = list
    /**
     * CategoryModelListener reads this field when a tap happens, so assigning a new callback
     * redirects later picks in lists that are already bound.
     */
    var callback = callback

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = categories[position]

        holder.title.text = category.title
        // A new layout manager and inner adapter are made on every bind, so a recycled row never
        // shows the previous category's models.
        holder.subList.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        holder.subList.adapter = BackgroundItemAdapter(
            context,
            category.model,
            CategoryModelListener(this)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        return CategoryViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.custom_stylish_qr_color_category, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.catTxt)
        val subList: RecyclerView = itemView.findViewById(R.id.subCatRecView)
    }
}
