/*
 * Shows feedback image thumbnails in which an entry with a null path acts as an empty "add" slot.
 * Each bind loads the path with Glide. The cancel button shows only on entries that have a path,
 * and the camera button shows only on an empty slot while the list holds fewer than five entries.
 * Camera taps call onAddClicked. Cancel taps go to an OptionsClickListener given the adapter, the
 * holder and the model.
 */
package app.createqr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ClickDispatcher3
import app.listeners.OptionsClickListener
import app.model.FeedbackImageModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.databinding.FeedbackItemListBinding
import com.bumptech.glide.Glide

class FeedbackImagesAdapter(
    var context: Context,
    var images: ArrayList<FeedbackImageModel>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onImageSelected: ((FeedbackImageModel) -> Unit)? = null
    /**
     * Set by the owning screen; while it is null, camera taps do nothing.
     */
    var onAddClicked: (() -> Unit)? = null


    inner class FeedbackViewHolder(val binding: FeedbackItemListBinding) :
        RecyclerView.ViewHolder(binding.root)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.feedback_item_list, parent, false)
        val binding = FeedbackItemListBinding.bind(view)
        return FeedbackViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val feedbackViewHolder = (holder as FeedbackViewHolder)
        val model = images[position]
        val binding = feedbackViewHolder.binding


        Glide.with(context)
            .load(model.path)
            .into(binding.ivFeedbackImage)

        binding.ivCancelImage.setOnClickListener(OptionsClickListener(this, feedbackViewHolder, model, 1))

        if (model.path != null){
            binding.ivCancelImage.visibility = View.VISIBLE
        }else{
            binding.ivCancelImage.visibility = View.GONE
        }
        // With five entries, even an empty slot hides the camera button, which caps additions at
        // five. With three entries, a null-path slot shows it.
        if (images.size >= 5 || model.path != null){
            binding.ivCameraBtn.visibility = View.GONE
        }else{
            binding.ivCameraBtn.visibility = View.VISIBLE
        }
        binding.ivCameraBtn.setOnClickListener { onAddClicked?.invoke() }

    }

    override fun getItemCount(): Int = images.size
}
