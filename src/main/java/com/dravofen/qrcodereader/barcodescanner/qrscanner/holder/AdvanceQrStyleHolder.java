/*
 * Shows one QR style choice in a list row. The row image's background is painted with the model's
 * style color. Tapping the row posts a new model carrying that same style on the default EventBus,
 * so any subscriber can apply the chosen style.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.holder;

import android.view.View;
import android.widget.ImageView;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.model.AdvanceQrStyleModel;

import org.greenrobot.eventbus.EventBus;

public class AdvanceQrStyleHolder extends BaseItemHolder<AdvanceQrStyleModel> {
    public ImageView logoImg;

    public AdvanceQrStyleHolder(View itemView) {
        super(itemView);
        this.logoImg = itemView.findViewById(R.id.logo_img);
    }

    @Override
    public void bindData(AdvanceQrStyleModel data, int position, int type) {
        super.bindData(data, position, type);
        this.logoImg.setBackgroundColor(data.getStyle());
        itemView.setOnClickListener(v -> {
            EventBus b = EventBus.getDefault();
            b.post(new AdvanceQrStyleModel(data.getStyle()));
        });
    }
}
