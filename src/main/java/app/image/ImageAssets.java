/*
 * Holds the image folder, context, optional delegate and image map for Lottie image assets. The
 * constructor normalises the folder, and updateBitmap replaces an asset's bitmap under a lock.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.ImageAssetDelegate;

import java.util.HashMap;
import java.util.Map;

import com.airbnb.lottie.utils.Logger;

public final class ImageAssets {
    public final Context context;
    public String imageFolder;
    @Nullable
    public ImageAssetDelegate delegate;
    public final Map<String, LottieImageAsset> images;
    /**
     * Static, so bitmap updates are serialised across every instance, not per object.
     */
    public static final Object lock = new Object();

    public ImageAssets(Drawable.Callback callback, String str, ImageAssetDelegate provider, Map<String, LottieImageAsset> map) {
        this.imageFolder = str;
        // Adds a trailing slash, so "images" becomes "images/". Null or empty folders are left
        // unchanged.
        if (!TextUtils.isEmpty(str) && this.imageFolder.charAt(this.imageFolder.length() - 1) != '/') {
            this.imageFolder = this.imageFolder + '/';
        }
        // Without a View there is no context: the map stays empty and the delegate stays null.
        if (!(callback instanceof View)) {
            Logger.warning("LottieDrawable must be inside of a view for images to work.");
            this.images = new HashMap<>();
            this.context = null;
            return;
        }
        this.context = ((View) callback).getContext();
        this.images = map;
        this.delegate = provider;
    }

    public final Bitmap updateBitmap(String str, @Nullable Bitmap bitmap) {
        Object obj = lock;
        synchronized (obj) {
            // The key must already be in images; otherwise get returns null and this line throws.
            this.images.get(str).setBitmap(bitmap);
        }
        return bitmap;
    }
}
