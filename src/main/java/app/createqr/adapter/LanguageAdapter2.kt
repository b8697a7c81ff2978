/*
 * Lists SearchEngine entries as radio rows and marks the one whose name matches the stored
 * "engine_key" preference. Taps are handed to CountryRowClickListener on the radio and
 * ItemClickListener on the row, each given the holder, this adapter, the engine and the position.
 * Because the check state is read from preferences on each bind, a selection only shows after
 * rebinding if it has been saved there.
 */
package app.createqr.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import androidx.core.content.ContextCompat
import app.model.SearchEngine
import app.dialogs.PrefsStore

/**
 * callback receives the chosen SearchEngine and its row position.
 */
class LanguageAdapter2(
    mContext: Context,
    var languages: ArrayList<SearchEngine>,
    var selectedColor: Int,
    var callback: (engine: SearchEngine, position: Int) -> Unit
) : RecyclerView.Adapter<LanguageAdapter2.LanguageViewHolder>() {

    var context = mContext
    /**
     * Unchecked radios use text_foreground_color and checked ones use selectedColor; the unchecked
     * entry must come first since the first matching state set wins.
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

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val language = languages[position]

        // A row is checked when its name equals the stored string, so two engines with the same
        // name would both be checked, and a stored value matching no name leaves every row
        // unchecked.
        if (PrefsStore.getInstance(context)
                .getString("engine_key").equals(language.name)
        ) {
            holder.radio?.isChecked = true
            holder.label?.setTextColor(selectedColor)
            holder.radio?.buttonTintList = colorStateList
            holder.radio?.invalidate()
        } else {
            holder.radio?.isChecked = false
            holder.label?.setTextColor(
                ContextCompat.getColor(context, R.color.text_foreground_color)
            )
            // The tint list is reapplied in both branches because recycled holders may come from
            // the other branch.
            holder.radio?.buttonTintList = colorStateList
            holder.radio?.invalidate()
        }

        // The row shows the engine's name, the same value compared against "engine_key".
        holder.label?.text = language.name

        // The radio and the row get different listener classes, built from the same holder,
        // adapter, engine and position.
        holder.radio?.setOnClickListener(
            CountryRowClickListener(
                holder,
                this,
                language,
                position
            )
        )

        holder.row?.setOnClickListener(
            ItemClickListener(
                holder,
                this,
                language,
                position
            )
        )
    }

    /**
     * Uses the single_language_item layout, whose radioBtn, langTxt and langParent IDs the holder
     * looks up.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        return LanguageViewHolder(
            LayoutInflater.from(context).inflate(R.layout.single_language_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return languages.size
    }

    /**
     * Views are looked up once when the holder is created; the fields stay nullable and are only
     * reached through safe calls.
     */
    inner class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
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
