package com.dravofen.qrcodereader.barcodescanner.qrscanner.model;

import androidx.annotation.Keep;

/**
 * One row of the Create list: a section header (sItemImage is the header's title: QR code, Barcode,
 * Social media) or a type to create, with its icon, label and the type key the create form takes
 * (detailType, e.g. "WIFI", "CLIPBOARD").
 */
@Keep
public class GenerateTypeModel {
    private final String sItemImage;
    private final int itemIcon;
    private final String itemTxt;
    private final String detailType;

    public GenerateTypeModel(String sItemImage, int itemIcon, String itemTxt, String detailType) {
        this.sItemImage = sItemImage;
        this.itemIcon = itemIcon;
        this.itemTxt = itemTxt;
        this.detailType = detailType;
    }

    public String getsItemImage() {
        return sItemImage;
    }

    public int getItemIcon() {
        return itemIcon;
    }

    public String getItemTxt() {
        return itemTxt;
    }

    public String getDetailType() {
        return detailType;
    }
}
