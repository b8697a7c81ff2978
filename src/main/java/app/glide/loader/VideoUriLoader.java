/*
 * Supplies Glide with stored thumbnails for MediaStore video URIs. It complements the image
 * thumbnail loader, which rejects paths that contain a "video" segment. A load is offered only for
 * small sizes and when the requested frame option equals -1. Every other case returns null, so
 * Glide falls back to other registered loaders.
 */
package app.glide.loader;

import com.bumptech.glide.load.Options;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.data.mediastore.ThumbFetcher;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.bumptech.glide.load.resource.bitmap.VideoDecoder;

import java.io.InputStream;

import com.bumptech.glide.signature.ObjectKey;

public final class VideoUriLoader implements ModelLoader<Uri, InputStream> {
   public final Context context;

   public VideoUriLoader(Context context) {
      // Stores the application context derived from the one given.
      this.context = context.getApplicationContext();
   }

   @Override
   public final boolean handles(@NonNull Uri uri) {
      return MediaStoreUtil.isMediaStoreUri(uri) && uri.getPathSegments().contains("video");
   }

   @Nullable
   @Override
   public final LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options) {
      // Same bounds as image thumbnails: both sizes known and no larger than 512x384.
      if (width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384) {
         // Only the default frame can come from the stored thumbnail.
         Long frameTime = options.get(VideoDecoder.TARGET_FRAME);
         // A missing option or any other frame time, for example 1000, ends in null; only -1
         // reaches the thumbnail fetcher.
         if (frameTime != null && frameTime == -1) {
            return new LoadData<>(new ObjectKey(uri),
               ThumbFetcher.buildVideoFetcher(context, uri));
         }
      }
      return null;
   }

   public static final class VideoUriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
      public final Context context;

      public VideoUriLoaderFactory(Context context) {
         this.context = context;
      }

      @NonNull
      @Override
      public final ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
         return new VideoUriLoader(context);
      }

      @Override
      public void teardown() {
         // Do nothing.
      }
   }
}
