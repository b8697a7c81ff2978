/*
 * Shows one filter option's icon and label in a list row. Tapping the row posts a
 * SelectFilterItemModel with the option's code to the default EventBus, so subscribers learn the
 * choice without holding a reference to this holder.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.models.FilterDialogItemsModel;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.model.SelectFilterItemModel;

import org.greenrobot.eventbus.EventBus;

public class ScanTypeFilterHolder extends BaseItemHolder<FilterDialogItemsModel> {
    public ImageView itemImage;
    public TextView itemTxt;

    public ScanTypeFilterHolder(View view) {
        super(view);
        // The views are looked up once here and reused on every later bind.
        itemImage = view.findViewById(R.id.filter_type_img);
        itemTxt = view.findViewById(R.id.filter_type_txt);
    }

    @Override
    public void bindData(FilterDialogItemsModel model, int position, int viewType) {
        super.bindData(model, position, viewType);
        itemImage.setImageResource(model.getImgId());
        itemTxt.setText(model.getName());

        // Posts the selected scan type on the shared event bus
        itemView.setOnClickListener(v -> {
            // Each bind sets a new listener, so a recycled row posts the code of its latest model.
            EventBus.getDefault().post(new SelectFilterItemModel(model.getCode()));
        });
    }
}
