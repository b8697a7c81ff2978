package app.dialogs

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

class FoodFactImageListener(val container: ProductDetailsDialog) : s5.f_2<Drawable> {
    override fun g(resource: Drawable?, model: Any?, target: t5.h_2<Drawable>?, dataSource: a5.a_2?) {
        // The progress bar is hidden once the image is ready.
        container.findViewById<ProgressBar>(R.id.food_fact_details_progress).visibility = View.GONE
    }

    /**
     * On failure the spinner is hidden too, and a not-found image replaces the missing picture.
     */
    override fun j(e: c5.s_2?, model: Any?, target: t5.h_2<Drawable>?) {
        container.findViewById<ProgressBar>(R.id.food_fact_details_progress).visibility = View.GONE
        // The image view may be absent, so the placeholder is set only when it exists.
        val view = container.findViewById<AppCompatImageView>(R.id.food_fact_details_img)
        view?.setImageResource(R.drawable.ic_image_not_found)
    }
}
