package app.history

import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.c1_2
import androidx.appcompat.widget.d1_2
import app.dialogs.ProductDetailsDialog

/**
 * Click listener for toolbar/popup action items.
 * Action 0: dismisses the popup and shares the content.
 * Any other action: shows the product details dialog.
 */
class ToolbarClickListener(
    private val owner: ColorConstants,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val colorConstants = owner
                // Dismiss and share share one try, so a dismiss failure also skips sharing and is
                // only logged.
                try {
                    colorConstants.popupWindow?.dismiss()
                    colorConstants.shareContent()
                } catch (e: Exception) {
                    d1_2.b(c1_2.b("shareContent: ", e), Unit, "TAG")
                }
            }
            else -> {
                val colorConstants = owner
                val baseProduct = colorConstants.baseProduct
                // Both the wrapper and its product must be present; otherwise a toast is shown
                // instead.
                if (baseProduct == null || baseProduct.product == null) {
                    Toast.makeText(colorConstants.context, "No Data Available", Toast.LENGTH_SHORT).show()
                } else {
                    // The !! on baseProduct relies on the check above; the context must also be
                    // non-null.
                    ProductDetailsDialog(colorConstants.context!!, colorConstants.baseProduct!!).show()
                }
            }
        }
    }
}
