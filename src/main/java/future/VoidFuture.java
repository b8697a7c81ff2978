package future;

import androidx.annotation.Nullable;

/**
 * A resolvable future whose value is always {@code null}.
 */
public final class VoidFuture<V> extends AbstractResolvableFuture<V> {
  @Override
  public final boolean set(@Nullable V value) {
    return super.set(null);
  }

  @Override
  public final boolean setException(Throwable throwable) {
    return super.setException(throwable);
  }
}
