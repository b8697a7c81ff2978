// Stand-in for ML Kit's BarcodeScanning (com.google.mlkit:barcode-scanning, not served): hands the
// clients out; the decoding itself is done by ZXing core (see internal.BarcodeScannerImpl).
package com.google.mlkit.vision.barcode;

import com.google.mlkit.vision.barcode.internal.BarcodeScannerImpl;

public final class BarcodeScanning {
    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient() {
        return new BarcodeScannerImpl(0);
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new BarcodeScannerImpl(options.formats);
    }
}
