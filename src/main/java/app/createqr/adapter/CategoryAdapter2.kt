/*
 * Shows one row per OptionGroup: the group's title above a nested six-column grid of that group's
 * models. Each grid is driven by its own AdvanceQrAdapter2, whose selection events pass through a
 * SelectionRelay given this adapter and the row position.
 */
package app.createqr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.OptionGroup
import app.qrscan.presenter.QrModelCallback
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

class CategoryAdapter2(
    var context: Context,
    var categories: ArrayList<OptionGroup>,
    var callback: QrModelCallback

) : RecyclerView.Adapter<CategoryAdapter2.CategoryViewHolder>() {

    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val subCategoryRecycler: RecyclerView = itemView.findViewById(R.id.subCatRecView)
        val categoryText: TextView = itemView.findViewById(R.id.catTxt)
    }
    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = categories[position]
        holder.categoryText.text = category.title

        // Set up nested RecyclerView
        holder.subCategoryRecycler.layoutManager = GridLayoutManager(context, 6)
        // A new layout manager and adapter are built on every bind from
        // categories[position].model. A recycled row therefore never keeps the previous group's
        // grid or its relay position.
        val subCategory = AdvanceQrAdapter2(context, categories[position].model, SelectionRelay(this, position))
        holder.subCategoryRecycler.adapter = subCategory
    }



    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CategoryViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.custom_stylish_qr_color_category, parent, false)
        return CategoryViewHolder(view)
    }

    override fun getItemCount() = categories.size




}
