/*
 * Binds one card design tile whose tap opens GenerateInfoActivity with the design's type, the
 * tile's adapter position, and check_generate_type set to "card_type". The last tile gets a 100 px
 * bottom margin, and other tiles get back the layout params captured at construction.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.holder;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Keep;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateInfoActivity;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.model.DesignCardItemModel;

@Keep
public class DesignCardItemHolder extends BaseItemHolder<DesignCardItemModel> {
  public ImageView imageView;
  public View adView;
  private final ViewGroup.LayoutParams defaultParams;

  public DesignCardItemHolder(View itemView) {
    super(itemView);
    // Captured before any bind changes the params, so it holds the inflated layout's own params,
    // which may be null.
    defaultParams = itemView.getLayoutParams();
    imageView = itemView.findViewById(R.id.card_img);
    adView = itemView.findViewById(R.id.banner_ad_view);
  }

  @Override
  public void bindData(DesignCardItemModel data, int position, int recyclerViewItemCount) {
    super.bindData(data, position, recyclerViewItemCount);

    itemView.setOnClickListener(view -> {
      Bundle bundle = new Bundle();
      // The same type string is sent under both filter_type and card_type.
      bundle.putString("filter_type", data.getType());
      bundle.putString("card_type", data.getType());
      // position is the value passed at bind time, captured by the lambda.
      bundle.putInt("card_position", position);
      bundle.putString("check_generate_type", "card_type");

      GenerateInfoActivity.start(itemView.getContext(), bundle);
    });
    // Example: with 6 tiles, only position 5 gets the margin; the others are restored only when
    // defaultParams is not null.
    if (position + 1 == recyclerViewItemCount) {
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      params.setMargins(0, 0, 0, 100);
      itemView.setLayoutParams(params);
    } else if (defaultParams != null && itemView.getLayoutParams() != defaultParams) {
      itemView.setLayoutParams(defaultParams);
    }
  }
}
