package com.dravofen.qrcodereader.barcodescanner.qrscanner.model;

import androidx.annotation.Keep;

/**
 * Event posted on the event bus when a scan-type filter row is picked (older build).
 */
@Keep
public class SelectFilterItemModel {
    private final String scanType;

    public SelectFilterItemModel(String scanType) {
        this.scanType = scanType;
    }

    public String getScanType() {
        return scanType;
    }
}
