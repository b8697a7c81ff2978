package com.dravofen.qrcodereader.barcodescanner.qrscanner.model;

import androidx.annotation.Keep;

/**
 * A style colour tile of the stylish QR editor (older build); a tap posts a fresh one on the event
 * bus.
 */
@Keep
public class AdvanceQrStyleModel {
    private final int style;

    public AdvanceQrStyleModel(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }
}
