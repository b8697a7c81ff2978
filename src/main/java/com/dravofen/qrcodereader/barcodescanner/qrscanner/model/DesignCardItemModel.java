package com.dravofen.qrcodereader.barcodescanner.qrscanner.model;

import androidx.annotation.Keep;

/**
 * A business-card template: its card type, the name of its image (stored as "name.jpg") and its
 * index among the templates.
 */
@Keep
public class DesignCardItemModel {
    private final String type;
    private final String cardImage;
    private final int position;

    public DesignCardItemModel(String type, String cardImage, int position) {
        this.type = type;
        this.cardImage = cardImage;
        this.position = position;
    }

    public String getType() {
        return type;
    }

    public String getCardImage() {
        return cardImage;
    }

    public int getPosition() {
        return position;
    }
}
