// Stand-in for Adjust SDK v5 (adjust-android) com.adjust.sdk.Adjust: start-up; the stand-in tracks nothing.
package com.adjust.sdk;

public final class Adjust {
    private Adjust() {
    }

    public static void initSdk(AdjustConfig adjustConfig) {
    }
}
