/*
 * Receives the result of a product lookup and fills the product card of
 * ScannedBarcodeInfoFragment. It acts only when a product with details arrives and the fragment is
 * not stopped. In that case it switches the stub views to the product layout, loads the image, and
 * sets the title and code. It then stores the product in lastProduct and reports true. In every
 * other case it reports false without touching the views.
 */
package app.history

import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.apiCalling.ApiModel.BaseProduct
import com.bumptech.glide.Glide
import app.dialogs.dpToPx

class ProductLoadCallback(
    private val fragment: ScannedBarcodeInfoFragment,
    private val callback: (Boolean) -> Unit
) : (BaseProduct?) -> Unit {

    override fun invoke(product: BaseProduct?) {
        if (product?.product != null && !fragment.isStopped) {

            fragment.noProductStub?.visibility = View.GONE
            fragment.loadingView?.visibility = View.GONE
            fragment.productStub?.visibility = View.VISIBLE
            fragment.errorStub?.visibility = View.GONE

            Log.e("TAG","invalidate1")


            val imgUrl = product.product?.image_url
            // With an image URL, Glide fills the image view and ImageLoadPaddingListener handles
            // the load result. Without one, the progress bar is hidden and a not-found icon is
            // shown with 12 dp padding.
            if (imgUrl != null) {

                Glide.with(fragment.context!!)
                    .load(imgUrl)
                    .listener(ImageLoadPaddingListener(fragment))
                    .into(fragment.requireView().findViewById(R.id.food_fact_item_img))


            } else {
                fragment.view?.findViewById<ProgressBar>(R.id.food_fact_item_progress)?.visibility = View.GONE
                fragment.view?.findViewById<AppCompatImageView>(R.id.food_fact_item_img)?.setPadding(dpToPx(12),dpToPx(12),dpToPx(12),dpToPx(12))
                fragment.view?.findViewById<AppCompatImageView>(R.id.food_fact_item_img)?.setImageResource(R.drawable.ic_image_not_found)

            }
            var isName = false
            if (product.product?.product_name != null) {
                isName = true
                fragment.view?.findViewById<AppCompatTextView>(R.id.food_fact_title_name)?.text = product.product?.product_name


                fragment.view?.findViewById<AppCompatTextView>(R.id.food_fact_title_value)?.text =
                    "${product.code}"

            }
            // When the name is missing, the generic product string is used as the title. The value
            // line shows the barcode either way, and a null code appears as the text null.
            if (!isName) {
                fragment.view?.findViewById<AppCompatTextView>(R.id.food_fact_title_name)?.text =
                    fragment.getString(R.string.string_product)
                fragment.view?.findViewById<AppCompatTextView>(R.id.food_fact_title_value)?.text =
                    "${product.code}"

            }

            val ingridents = product.product?.ingredients_text

            fragment.lastProduct = product
            callback(true)
        } else {
            callback(false)
        }
    }
}
