/*
 * Builds the custom action editor from stored preferences, tints its Done control and switch with
 * the selected color scheme, and writes the edited values back only when Done is tapped.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.rm.rmswitch.RMSwitch

/**
 * Edits the custom action's name, link and enabled flag, which are stored in PrefsStore. Done saves
 * them and hands the enabled flag to callback; Cancel only closes.
 */
class CustomActionDialog(
    mContext: Context,
    var callback: (Boolean) -> Unit
) : Dialog(mContext) {

    @JvmField
    var context: Context = mContext

    var nameInput: AppCompatEditText? = null
    var urlInput: AppCompatEditText? = null
    var enableSwitch: RMSwitch? = null
    var doneButton: AppCompatTextView? = null
    var cancelButton: AppCompatTextView? = null
    var prefs: PrefsStore? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog is not cancelable, so the back key does nothing and only Done or Cancel close
        // it.
        setCancelable(false)

        setContentView(R.layout.dl_custom_action)

        prefs = PrefsStore.getInstance(context)
        nameInput = findViewById<AppCompatEditText>(R.id.customActionTxt)
        urlInput = findViewById<AppCompatEditText>(R.id.customActionUrl)
        enableSwitch = findViewById<RMSwitch>(R.id.enable_switch)
        doneButton = findViewById<AppCompatTextView>(R.id.done_btn)
        cancelButton = findViewById<AppCompatTextView>(R.id.cancel_btn)

        var name = prefs?.getString("settings_custom_action_name")
        var link = prefs?.getString("settings_custom_action_link")
        var enabled = prefs?.getBoolean("settings_custom_action")

        // A stored name of "" or "SCAN" is treated as unset and leaves the field empty; otherwise
        // the name is shown with the cursor placed at its end.
        if (name != "" && name != "SCAN") {
            nameInput?.setText(name)
            nameInput?.setSelection(name!!.length)
        }

        if (link != "" && link != "SCAN") {
            urlInput?.setText(link)
        } else {
            urlInput?.setText("https://")
        }

        enableSwitch?.isChecked = enabled!!
        var selectedColor: Int? = null

        // The stored color-scheme int colors both the switch's checked background and, through
        // SRC_IN, the Done button background, which keeps the drawable's shape but replaces its
        // color.
        selectedColor = prefs?.getInt("selected_color_scheme")
        enableSwitch?.setSwitchBkgCheckedColor(selectedColor!!)

        applyButtonTheme(context, cancelButton)
        doneButton?.background?.setColorFilter(
            selectedColor!!,
            PorterDuff.Mode.SRC_IN
        )

        // Done writes all three values, then passes the switch state to callback before closing; a
        // missing switch counts as false through the == true check.
        doneButton?.setOnClickListener {
            prefs?.putString2("settings_custom_action_name", nameInput?.text.toString())
            prefs?.putString2("settings_custom_action_link", urlInput?.text.toString())
            prefs?.putBoolean2("settings_custom_action", enableSwitch?.isChecked == true)
            callback(enableSwitch?.isChecked == true)
            dismiss()
        }
        cancelButton?.setOnClickListener { dismiss() }

    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

}
