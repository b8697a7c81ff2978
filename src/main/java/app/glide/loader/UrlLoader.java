/*
 * Adapts java.net.URL models to Glide by wrapping each one in a GlideUrl and delegating to
 * whichever GlideUrl-to-stream loader the registry supplies when the factory builds it.
 */
package app.glide.loader;

import com.bumptech.glide.load.Options;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.net.URL;

public final class UrlLoader implements ModelLoader<URL, InputStream> {
  public final ModelLoader<GlideUrl, InputStream> urlLoader;

  public UrlLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
    this.urlLoader = urlLoader;
  }

  @Override
  public final LoadData<InputStream> buildLoadData(
      @NonNull URL url, int width, int height, @NonNull Options options) {
    // Width, height and options pass through unchanged; the delegate decides whether a load is
    // possible.
    return urlLoader.buildLoadData(new GlideUrl(url), width, height, options);
  }

  @Override
  public final boolean handles(@NonNull URL url) {
    // Every URL is accepted here, and any filtering is left to the delegate.
    return true;
  }

  public static final class UrlLoaderFactory implements ModelLoaderFactory<URL, InputStream> {
    @Override
    @NonNull
    public final ModelLoader<URL, InputStream> build(MultiModelLoaderFactory multiFactory) {
      // The delegate is looked up from the registry each time a loader is built.
      return new UrlLoader(multiFactory.build(GlideUrl.class, InputStream.class));
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
