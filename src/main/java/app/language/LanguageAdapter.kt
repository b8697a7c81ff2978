/*
 * Shows language names in a RecyclerView, each row with a radio button, label and flag.
 * onCreateViewHolder inflates a row, and its holder looks up the three views once.
 * onBindViewHolder then chooses the label format from selectedIndex, the row position and whether
 * the name has a parenthesized part, and picks the flag by exact name match. Each row's click goes
 * to a SelectionClickListener built with this adapter, the position, the holder and the name.
 */
package app.language

import android.content.Context
import android.content.res.ColorStateList
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import app.createqr.adapter.SelectionClickListener

class LanguageAdapter(
    var context: Context,
    var languages: List<String>,
    var onLanguageSelected: (model: String, position: Int) -> Unit,
    var selectedIndex: Int,
    var selectedColor: Int,
) : RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {
    /**
     * The first matching state wins, so the negated entry gives unchecked radios
     * text_foreground_color and checked radios selectedColor.
     */
    val radioTint = ColorStateList(
        arrayOf<IntArray>(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked),
        ),
        intArrayOf(
            ContextCompat.getColor(context, R.color.text_foreground_color),
            selectedColor,
        ),
    )

    /**
     * Builds one label from two parts: text1 in language_title_color and text2 in
     * textColorRecyclerChild, each span covering its whole part. For example, "German" and "
     * (Deutsch)" give "German (Deutsch)" in two colors.
     */
    fun buildColoredLabel(text1: String, text2: String): SpannableStringBuilder {
        val color1 = context.resources.getColor(R.color.language_title_color)
        val color2 = context.resources.getColor(R.color.textColorRecyclerChild)
        val result = SpannableStringBuilder()

        // Spannable cho phần 1 (sau khi tách)
        val spannable1 = SpannableString(text1)
        spannable1.setSpan(ForegroundColorSpan(color1), 0, spannable1.length, 0)
        result.append(spannable1)

        // Spannable cho phần 2 (trong ngoặc đơn)
        val spannable2 = SpannableString(text2)
        spannable2.setSpan(ForegroundColorSpan(color2), 0, spannable2.length, 0)
        result.append(spannable2)
        return result
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        var model: String = languages.get(position)
        // -1 means nothing is chosen yet. It is stored back as 0, so the first row renders as
        // selected from then on.
        if (selectedIndex == -1) selectedIndex = 0
        // The radio only shows state; taps reach the row's click listener instead.
        holder.radioButton?.isClickable = false
        // Selected row: the whole label is in selectedColor and the radio is checked, with a
        // "Default " prefix at position 0. A bare "Default" entry never takes this branch.
        if (selectedIndex == position && model != "Default") {
            if (position == 0) {
                holder.languageText?.text = "Default $model"
            } else {
                holder.languageText?.text = model
            }
            holder.languageText?.setTextColor(selectedColor)
            holder.radioButton?.isChecked = true
        } else {
            // Splits at the first "(" and expects a space before it. For "German (Deutsch)",
            // indexOf gives 7, so language is "German" (0 until 6) and bracket is " (Deutsch)".
            if (model.contains("(")) {
                // Unselected row 0 still gets the "Default " prefix, in the title color.
                if (position == 0 && model != "Default") {
                    // Thêm "Default" và tách phần sau "("
                    val language: String = "Default " + model.substring(0, model.indexOf("(") - 1)
                    val bracket: String = " " + model.substring(model.indexOf("("), model.length)
                    holder.languageText?.setText(buildColoredLabel(language, bracket))
                } else {
                    // Tiến hành các thao tác tách và hiển thị bình thường
                    val language: String = model.substring(0, model.indexOf("(") - 1)
                    val bracket: String = " " + model.substring(model.indexOf("("), model.length)
                    holder.languageText?.setText(buildColoredLabel(language, bracket))
                }
            } else {
                // Names without "(" are trimmed and shown in selectedColor even when not selected.
                holder.languageText?.text = model.trim()
                holder.languageText?.setTextColor(selectedColor)
            }
            holder.radioButton?.isChecked = false
        }

        // The tint is set on every bind because holders are recycled between rows.
        holder.radioButton?.buttonTintList = radioTint
        holder.radioButton?.invalidate()

        // A new listener is made on each bind, so it holds this row's current position and name.
        holder.itemView.setOnClickListener(SelectionClickListener(this, position, holder, model))

        // This resets visibility, since a recycled holder may have been hidden by a "Default" row.
        holder.flagView?.visibility = View.VISIBLE

        // The match is exact; a name not listed keeps whatever image the recycled view last
        // showed.
        when (model) {
            "English (USA)" -> holder.flagView?.setImageResource(R.drawable.gbr)
            "Turkish (Türkçe)" -> holder.flagView?.setImageResource(R.drawable.tur)
            "Spanish (Español)" -> holder.flagView?.setImageResource(R.drawable.esp)
            "Arabic (العربية)" -> holder.flagView?.setImageResource(R.drawable.sau)
            "Chinese (汉语)" -> holder.flagView?.setImageResource(R.drawable.chn)
            "Hindi (हिंदी)" -> holder.flagView?.setImageResource(R.drawable.ind)
            "German (Deutsch)" -> holder.flagView?.setImageResource(R.drawable.deu)
            "Ukrainian (українська)" -> holder.flagView?.setImageResource(R.drawable.ukr)
            "Russian (Русский)" -> holder.flagView?.setImageResource(R.drawable.rus)
            "Japanese (日本語)" -> holder.flagView?.setImageResource(R.drawable.jpn)
            "French (française)" -> holder.flagView?.setImageResource(R.drawable.fra)
            "Italian (Italiano)" -> holder.flagView?.setImageResource(R.drawable.ita)
            "Nederlands (Dutch)" -> holder.flagView?.setImageResource(R.drawable.nld)
            "Vietnamese (Tiếng Việt)" -> holder.flagView?.setImageResource(R.drawable.vnm)
            "Korean (한국어)" -> holder.flagView?.setImageResource(R.drawable.kor)
            "Thai (ไทย)" -> holder.flagView?.setImageResource(R.drawable.tha)
            "Portuguese (Português)" -> holder.flagView?.setImageResource(R.drawable.prt)
            "Indonesia (Indonesian)" -> holder.flagView?.setImageResource(R.drawable.idn)
            "Bangla (বাংলা)" -> holder.flagView?.setImageResource(R.drawable.bgd)
            "Malaysian (Melayu)" -> holder.flagView?.setImageResource(R.drawable.mys)
            "Default" -> holder.flagView?.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        // attachToRoot is false, so RecyclerView attaches the row itself.
        val view = LayoutInflater.from(context).inflate(R.layout.language_item, parent, false)
        return LanguageViewHolder(view)
    }

    override fun getItemCount(): Int {
        return languages.size
    }

    /**
     * Views are found once per holder and may be null if the layout lacks an id, which is why
     * binding uses safe calls.
     */
    inner class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var radioButton: RadioButton? = null
        var languageText: TextView? = null
        var flagView: ImageView? = null

        init {
            radioButton = itemView.findViewById(R.id.radioButton)
            languageText = itemView.findViewById(R.id.langTxt)
            val langParent: ConstraintLayout? = itemView.findViewById(R.id.langParent)
            flagView = itemView.findViewById(R.id.iv_flag)
        }
    }
}
