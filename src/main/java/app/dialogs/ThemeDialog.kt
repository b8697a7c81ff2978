/*
 * Lets the user choose between the system default, dark and light themes using three radio
 * buttons. onCreate reads the stored "selectedTheme" value, checks the matching button and colors
 * its text with the given color, while the other two buttons get the foreground text color. "SCAN"
 * or an empty string counts as no choice and is saved as "system_default". Each button's tint
 * checks the passed color when selected and uses the foreground color otherwise. Clicks go to
 * listener objects that are given this dialog and an int code.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import app.listeners.ActionClickListener2
import app.listeners.ActionClickListener3
import app.listeners.ViewClickDispatcher
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

class ThemeDialog(
    var mContext: Context,
    var color: Int,
    var callback: (String?, String?, Boolean?) -> Unit
) : Dialog(mContext) {
    var systemDefaultButton: RadioButton? = null
    var darkModeButton: RadioButton? = null
    var lightModeButton: RadioButton? = null
    /**
     * Holds the stored theme name read in onCreate.
     */
    var selectedTheme: String? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        setCancelable(true)
        setContentView(R.layout.layout_theme)
        systemDefaultButton = findViewById<View>(R.id.systemDefaultBtn) as RadioButton?
        darkModeButton = findViewById<View>(R.id.darkModeBtn) as RadioButton?
        lightModeButton = findViewById<View>(R.id.lightModeBtn) as RadioButton?
        selectedTheme = PrefsStore.getInstance(mContext).getString("selectedTheme")
        // Each state set is matched in order and the first match wins. The negative attribute
        // means "not checked", so an unchecked button gets the foreground color and a checked
        // button gets the given color.
        val colorStateList = ColorStateList(
            arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)),
            intArrayOf(ContextCompat.getColor(mContext, R.color.text_foreground_color), color)
        )
        // If the stored value is null, this branch is skipped and so is the null-guarded one
        // below, so the buttons keep the checked state and text colors set in the layout. Any
        // other unknown string also matches no case.
        if (selectedTheme == "SCAN" || selectedTheme == "") {
            // nothing chosen yet: fall back to the system default
            PrefsStore.getInstance(mContext).putString2("selectedTheme", "system_default")
            systemDefaultButton?.isChecked = true
            darkModeButton?.isChecked = false
            lightModeButton?.isChecked = false
            systemDefaultButton?.setTextColor(color)
            darkModeButton?.setTextColor(ContextCompat.getColor(mContext, R.color.text_foreground_color))
            lightModeButton?.setTextColor(ContextCompat.getColor(mContext, R.color.text_foreground_color))
        } else {
            // A local copy is needed because a mutable property cannot be smart-cast to non-null.
            val selectedTheme = selectedTheme
            if (selectedTheme != null) {
                when (selectedTheme) {
                    "system_default" -> {
                        systemDefaultButton?.isChecked = true
                        darkModeButton?.isChecked = false
                        lightModeButton?.isChecked = false
                        systemDefaultButton?.setTextColor(color)
                        darkModeButton?.setTextColor(ContextCompat.getColor(mContext, R.color.text_foreground_color))
                        lightModeButton?.setTextColor(ContextCompat.getColor(mContext, R.color.text_foreground_color))
                    }
                    "dark_mode" -> {
                        systemDefaultButton?.isChecked = false
                        darkModeButton?.isChecked = true
                        lightModeButton?.isChecked = false
                        darkModeButton?.setTextColor(color)
                        systemDefaultButton?.setTextColor(ContextCompat.getColor(mContext, R.color.text_foreground_color))
                        lightModeButton?.setTextColor(ContextCompat.getColor(mContext, R.color.text_foreground_color))
                    }
                    "light_mode" -> {
                        systemDefaultButton?.isChecked = false
                        darkModeButton?.isChecked = false
                        lightModeButton?.isChecked = true
                        lightModeButton?.setTextColor(color)
                        systemDefaultButton?.setTextColor(ContextCompat.getColor(mContext, R.color.text_foreground_color))
                        darkModeButton?.setTextColor(ContextCompat.getColor(mContext, R.color.text_foreground_color))
                    }
                }
            }
        }
        // The tint is applied on every path, including the unknown-value ones that leave the check
        // state unchanged.
        systemDefaultButton?.buttonTintList = colorStateList
        systemDefaultButton?.invalidate()
        darkModeButton?.buttonTintList = colorStateList
        darkModeButton?.invalidate()
        lightModeButton?.buttonTintList = colorStateList
        lightModeButton?.invalidate()
        // The system default button uses code 5, while the dark and light buttons both use code 7
        // with different listener classes.
        systemDefaultButton?.setOnClickListener(ActionClickListener2(this, 5))
        darkModeButton?.setOnClickListener(ViewClickDispatcher(this, 7))
        lightModeButton?.setOnClickListener(ActionClickListener3(this, 7))
    }

    companion object {
        @JvmField
        val DEFAULT_VALUE: Int = 0
    }
}
