/*
 * Serves small MediaStore image thumbnails to Glide as input streams. handles() accepts
 * media-store URIs whose path has no "video" segment. buildLoadData() answers only when the
 * requested size fits the thumbnail bounds. The nested factory creates a new loader on each build
 * call, using its stored context.
 */
package app.glide.loader;

import com.bumptech.glide.load.Options;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.mediastore.ThumbFetcher;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import com.bumptech.glide.signature.ObjectKey;

public final class UriThumbnailLoader implements ModelLoader<Uri, InputStream> {
   public final Context context;

   public UriThumbnailLoader(Context context) {
      // Keeps the application context, so the loader never holds on to the context passed in.
      this.context = context.getApplicationContext();
   }

   @Override
   public final boolean handles(@NonNull Uri uri) {
      return MediaStoreUtil.isMediaStoreUri(uri) && !uri.getPathSegments().contains("video");
   }

   @Override
   public final LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options) {
      // Both sizes must be known (Integer.MIN_VALUE is Glide's original-size marker) and at most
      // 512x384. A 300x200 request gets a thumbnail fetcher, while 600x200 or an original-size
      // request gets null, leaving the load to other loaders.
      if (width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384) {
         return new LoadData<>(new ObjectKey(uri),
            ThumbFetcher.buildImageFetcher(context, uri));
      } else {
         return null;
      }
   }

   public static final class UriThumbnailLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
      public final Context context;

      public UriThumbnailLoaderFactory(Context context) {
         this.context = context;
      }

      @Override
      @NonNull
      public final ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
         return new UriThumbnailLoader(context);
      }

      @Override
      public void teardown() {
         // Do nothing.
      }
   }
}
