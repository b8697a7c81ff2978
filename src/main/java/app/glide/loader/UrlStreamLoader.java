/*
 * Turns GlideUrl models into Glide loads backed by HttpUrlFetcher, with a configurable timeout.
 * When a model cache is present, equal URLs are resolved to the first instance seen. The factory
 * gives every loader it builds the same cache.
 */
package app.glide.loader;

import load.Option;
import load.Options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import model.GlideUrl;
import model.ModelCache;
import model.ModelLoader;
import model.ModelLoaderFactory;
import model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Objects;

public final class UrlStreamLoader implements ModelLoader<GlideUrl, InputStream> {
   /**
    * Read per request from the options; 2500 is used when the caller set nothing.
    */
   public static final Option<Integer> TIMEOUT =
      Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);
   @Nullable
   public final ModelCache<GlideUrl, GlideUrl> modelCache;

   public UrlStreamLoader(@Nullable ModelCache<GlideUrl, GlideUrl> modelCache) {
      this.modelCache = modelCache;
   }

   @Override
   public final LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
      GlideUrl glideUrl = model;
      if (modelCache != null) {
         ModelCache.Key key = ModelCache.Key.get(model);
         Object cached = modelCache.cache.get(key);
         // Hand the lookup key back to the shared pool.
         ArrayDeque queue = ModelCache.Key.KEY_QUEUE;
         synchronized (queue) {
            queue.offer(key);
         }
         // A hit replaces the model with the cached equal instance, so later loads share it.
         glideUrl = (GlideUrl) cached;
         if (glideUrl == null) {
            glideUrl = model;
            Objects.requireNonNull(modelCache);
            // A fresh key is taken because the lookup key was already returned to the pool and may
            // be reused.
            ModelCache.Key newKey = ModelCache.Key.get(model);
            modelCache.cache.put(newKey, model);
         }
      }
      int timeout = options.get(TIMEOUT);
      // The resolved URL serves as both the load's cache key and the fetcher's source.
      return new LoadData<>(glideUrl, new HttpUrlFetcher(glideUrl, timeout));
   }

   @Override
   public final boolean handles(@NonNull GlideUrl model) {
      return true;
   }


   public static final class UrlStreamLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
      public final ModelCache<GlideUrl, GlideUrl> modelCache = new ModelCache<>();

      @NonNull
      @Override
      public final ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
         return new UrlStreamLoader(modelCache);
      }
   }
}
