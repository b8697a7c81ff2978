/*
 * On tap, saves the row's value from adapter.list as "selected_color_scheme" and passes it with
 * the position to the adapter's callbacks. It then rebinds all rows; because the save comes first,
 * the callback already reads the new value.
 */
package app.createqr.adapter

import android.view.View
import app.dialogs.PrefsStore

class ColorSchemeClickListener(private val adapter: ColorSchemeAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        PrefsStore.getInstance(adapter.mContext)
            .putInt("selected_color_scheme", adapter.list[position])
        adapter.callbacks(adapter.list[position], position)
        adapter.notifyDataSetChanged()
    }
}
