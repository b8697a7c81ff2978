package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.s0_2;

import asset.ImageAsset;
import asset.ImageProvider;

import java.util.HashMap;
import java.util.Map;

import app.graphics2.LogUtils;

/**
 * Holds the image folder and the id-to-asset map. Without a View callback there is no context and
 * the passed map and provider are ignored.
 */
public final class ImageAssets {
    public final Context context;
    public String imageFolder;
    @Nullable
    public ImageProvider delegate;
    public final Map<String, ImageAsset> images;
    public static final Object lock = new Object();

    /**
     * A null or empty folder is left unchanged; only a non-empty folder without a trailing '/' is
     * rewritten.
     */
    public ImageAssets(Drawable.Callback callback, String str, ImageProvider provider, Map<String, ImageAsset> map) {
        this.imageFolder = str;
        if (!TextUtils.isEmpty(str) && this.imageFolder.charAt(this.imageFolder.length() - 1) != '/') {
            this.imageFolder = s0_2.b(new StringBuilder(), this.imageFolder, '/');
        }
        if (!(callback instanceof View)) {
            LogUtils.warn("LottieDrawable must be inside of a view for images to work.");
            this.images = new HashMap<>();
            this.context = null;
            return;
        }
        this.context = ((View) callback).getContext();
        this.images = map;
        this.delegate = provider;
    }

    /**
     * str must be a key in images, or this throws NullPointerException. A null bitmap is stored as
     * given. The lock is static, so all instances share it.
     */
    public final Bitmap updateBitmap(String str, @Nullable Bitmap bitmap) {
        Object obj = lock;
        synchronized (obj) {
            this.images.get(str).bitmap = bitmap;
        }
        return bitmap;
    }
}
