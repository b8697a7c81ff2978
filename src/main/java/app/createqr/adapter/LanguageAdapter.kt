package app.createqr.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import app.dialogs.PrefsStore

/**
 * Highlights the entry that equals the stored "search_country_key" value.
 */
class LanguageAdapter(
    var mContext: Context, //this sets the context
    var list: ArrayList<String>,//this sets the string list coming from activity
    var mColor: Int,//this sets the color provided
    var callback: (lan: String, position: Int) -> Unit//list item tuchlistener interface
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Create a color state list for the unchecked and checked states
    val colorStateList = ColorStateList(
        arrayOf(
            intArrayOf(-android.R.attr.state_checked),  // unchecked
            intArrayOf(android.R.attr.state_checked)    // checked
        ),
        intArrayOf(
            ContextCompat.getColor(mContext, R.color.text_foreground_color),  // Unchecked color
            mColor   // Checked color
        )
    )

    inner class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var radioButton: RadioButton? = itemView.findViewById(R.id.radioBtn)
        var langTxt: TextView? = itemView.findViewById(R.id.langTxt)
        var langPanel: ConstraintLayout? = itemView.findViewById(R.id.langParent)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LanguageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.single_language_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as LanguageViewHolder).apply {

            var modelLang = list[position]//this gets the object in list on the position provided
            // The match is an exact, case-sensitive string comparison against the stored value.
            if (PrefsStore.getInstance(mContext).getString("search_country_key").equals(list[position])) {

                radioButton?.isChecked = true
                langTxt?.setTextColor(mColor)

                radioButton?.buttonTintList = colorStateList
                radioButton?.invalidate()
            } else {

                // Checked state and color are set in both branches because recycled holders keep
                // whatever the previous row left.
                radioButton?.isChecked = false
                langTxt?.setTextColor(ContextCompat.getColor(mContext, R.color.text_foreground_color))

                radioButton?.buttonTintList = colorStateList
                radioButton?.invalidate()


            }


            langTxt?.text = list[position]//sets the itlem name to the txt view
            radioButton?.setOnClickListener {

                radioButton?.isChecked = true
                // The callback runs before the refresh, and the rebind rereads the stored value,
                // so the highlight only persists if it now holds this entry.
                callback.invoke(list[position], position)//calling the onitem touch listener interface
                langTxt?.setTextColor(mColor)

                notifyDataSetChanged()
            }



            // Tapping anywhere on the row does the same as tapping the radio button.
            langPanel?.setOnClickListener {
                radioButton?.isChecked = true
                callback.invoke(list[position], position)//calling the onitem touch listener interface

                langTxt?.setTextColor(mColor)

                notifyDataSetChanged()
            }
        }

    }
    override fun getItemCount(): Int {

        return list.size
    }


}
