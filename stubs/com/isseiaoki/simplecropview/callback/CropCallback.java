// Stand-in for com.isseiaoki.simplecropview.callback.CropCallback (SimpleCropView, not served by the registry).
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback extends Callback {
    void onSuccess(Bitmap cropped);
}
