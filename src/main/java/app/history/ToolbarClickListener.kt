/*
 * Handles two kinds of click on a ScannedBarcodeInfoFragment, chosen by the action fixed at
 * construction. An action of 0 dismisses the popup and shares the content; any other value shows
 * product details. Exceptions in the share path are caught and logged, so a failed share does not
 * crash the click.
 */
package app.history

import android.util.Log
import android.view.View
import android.widget.Toast
import app.dialogs.ProductDetailsDialog

/**
 * Click listener for toolbar/popup action items.
 * Action 0: dismisses the popup and shares the content.
 * Any other action: shows the product details dialog.
 */
class ToolbarClickListener(
    private val owner: ScannedBarcodeInfoFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val colorConstants = owner
                try {
                    colorConstants.popup?.dismiss()
                    colorConstants.shareContent()
                } catch (e: Exception) {
                    Log.e("TAG", "shareContent: $e")
                }
            }
            else -> {
                val colorConstants = owner
                val baseProduct = colorConstants.baseProduct
                // Both baseProduct and its product must be present; otherwise a toast is shown
                // instead of the dialog.
                if (baseProduct == null || baseProduct.product == null) {
                    Toast.makeText(colorConstants.context, "No Data Available", Toast.LENGTH_SHORT).show()
                } else {
                    ProductDetailsDialog(colorConstants.context!!, colorConstants.baseProduct!!).show()
                }
            }
        }
    }
}
