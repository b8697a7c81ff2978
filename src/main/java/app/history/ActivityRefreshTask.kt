/*
 * Loads a fetched product into the scanned-barcode screen from a timer. Each run of
 * ActivityRefreshTask moves to the UI thread and registers a ProductLoadCallback on the activity's
 * view model results. Each value delivered there is rendered into the food-fact views and stored
 * as the activity's baseProduct. The caller's (Boolean) callback is then told true when the
 * product was shown, or false when it is missing or updates are skipped.
 */
package app.history

import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.apiCalling.ApiModel.BaseProduct
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import com.bumptech.glide.Glide
import java.util.TimerTask
import app.dialogs.dpToPx

/**
 * Timer task that continues on the UI thread of [activity] with [callback].
 */
class ActivityRefreshTask(private val activity: UpdatedScannedBarcodeInfoActivity, private val callback: (Boolean) -> Unit) : TimerTask() {

    override fun run() {
        // The observer is registered inside runOnUiThread, so registration happens on the main
        // thread rather than the timer thread; if apiViewModel or results is null, nothing is
        // registered.
        activity.runOnUiThread { activity.apiViewModel?.results?.observe(activity, ProductLoadCallback(activity, callback)) }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Shows a fetched product in [activity] and tells [callback] whether it was shown.
     */
    class ProductLoadCallback(private val activity: UpdatedScannedBarcodeInfoActivity, private val callback: (Boolean) -> Unit) : (BaseProduct?) -> Unit {

        /**
         * A result counts as shown only when both the wrapper and its product are non-null and the
         * activity has not set skipProductUpdate; every other path reports false and leaves the
         * views and baseProduct unchanged.
         */
        override fun invoke(fetchedProduct: BaseProduct?) {
            if (fetchedProduct?.product != null) {
                if (!activity.skipProductUpdate) {
                    // After these four assignments the food-fact stub is the only one of the
                    // placeholder, error, food-fact and retry views left visible.
                    activity.placeholderStub?.visibility = View.GONE
                    activity.errorView?.visibility = View.GONE
                    activity.foodFactStub?.visibility = View.VISIBLE
                    activity.retryStub?.visibility = View.GONE

                    val imageUrl = fetchedProduct.product?.image_url
                    if (imageUrl != null) {
                        Glide.with(activity)
                            .load(imageUrl)
                            .listener(FoodFactImageListener(activity))
                            .into(activity.findViewById<AppCompatImageView>(R.id.food_fact_item_img))
                    } else {
                        // With no image URL there is nothing to load, so the progress bar is
                        // hidden here and the image view gets 12 dp of padding on each side,
                        // converted to pixels by dpToPx.
                        activity.findViewById<ProgressBar>(R.id.food_fact_item_progress).visibility =
                            View.GONE
                        activity.findViewById<AppCompatImageView?>(R.id.food_fact_item_img)?.setPadding(
                            dpToPx(12),
                            dpToPx(12),
                            dpToPx(12),
                            dpToPx(12)
                        )
                    }
                    // Falls back to a generic title when the product has no name
                    val productName = fetchedProduct.product?.product_name
                    if (productName != null) {
                        activity.findViewById<AppCompatTextView>(R.id.food_fact_title_name)
                            .text = productName
                        // The value line shows the barcode code in both branches; only the title
                        // text differs.
                        activity.findViewById<AppCompatTextView?>(R.id.food_fact_title_value)?.text =
                            fetchedProduct.code.toString()
                    } else {
                        activity.findViewById<AppCompatTextView>(R.id.food_fact_title_name).text =
                            activity.getString(R.string.string_product)
                        activity.findViewById<AppCompatTextView?>(R.id.food_fact_title_value)?.text =
                            fetchedProduct.code.toString()
                    }
                    if (fetchedProduct.product?.ingredients_text != null) {
                    }
                    // baseProduct is assigned before the callback fires, so the callback can read
                    // the product that was just shown.
                    activity.baseProduct = fetchedProduct
                    callback.invoke(true)
                } else {
                    callback.invoke(false)
                }
            } else {
                callback.invoke(false)
            }
        }
    }
}
