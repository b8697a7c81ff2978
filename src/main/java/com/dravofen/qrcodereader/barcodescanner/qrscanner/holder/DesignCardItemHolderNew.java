/*
 * Binds one card design tile: it passes the card image name plus ".jpg", the image view and a
 * callback that hides the progress bar to u.m0. On tap it opens BCardEditorActivity with the
 * design's type and the model's own position. Layout params are left as inflated, with no
 * last-item margin.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.holder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.BCardEditorActivity;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.model.DesignCardItemModel;

import f.y.u;

public class DesignCardItemHolderNew extends BaseItemHolder<DesignCardItemModel> {
  public ImageView imageView;
  public View adView;
  public ProgressBar mProgressBar;

  public DesignCardItemHolderNew(View itemView) {
    super(itemView);
    imageView = itemView.findViewById(R.id.card_img);
    adView = itemView.findViewById(R.id.banner_ad_view);
    mProgressBar = itemView.findViewById(R.id.item_progress_bar);
  }

  @Override
  public void bindData(DesignCardItemModel data, int position, int recyclerViewItemCount) {
    super.bindData(data, position, recyclerViewItemCount);
    // Loading is skipped when the layout has no card_img view, and then the progress bar keeps its
    // current visibility.
    if (imageView != null) {
      u.m0(itemView.getContext(), data.getCardImage() + ".jpg", imageView, () -> {
        // The callback only hides the progress bar; its return value is null.
        mProgressBar.setVisibility(View.GONE);
        return null;
      });
    }

    itemView.setOnClickListener(view -> {
      Bundle bundle = new Bundle();
      bundle.putString("filter_type", data.getType());
      bundle.putString("card_type", data.getType());
      // Unlike DesignCardItemHolder, the position sent here comes from the model, not from the
      // adapter position.
      bundle.putInt("card_position", data.getPosition());
      bundle.putString("check_generate_type", "card_type");

      BCardEditorActivity.start(itemView.getContext(), bundle);
    });

  }
}
