/*
 * ListenerFuture backed by an anonymous AbstractResolvableFuture delegate. It holds its
 * CompleterTag only through a WeakReference, so the tag can be garbage-collected. Reads, listeners
 * and setException go straight to the delegate. cancel also clears the tag's fields and completes
 * its void future, and pendingToString reports either the tag or that the completer is gone.
 */
package future;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import listenable.ListenerFuture;

public final class CompletableFuture<T> implements ListenerFuture<T> {

  public final AbstractResolvableFuture<T> delegate = new AbstractResolvableFuture<T>() {
    @Override
    public final String pendingToString() {
      // The weak reference is read each time, so the text reflects whether the CompleterTag has
      // been collected.
      final CompleterTag<T> completer = completerRef.get();

      if (completer == null) {
        return "Completer object has been garbage collected, future will fail soon";
      }

      return "tag=[" + completer.tag + "]";
    }
  };

  public final WeakReference<CompleterTag<T>> completerRef;

  public CompletableFuture(CompleterTag<T> completer) {
    completerRef = new WeakReference<>(completer);
  }

  @Override
  public final boolean cancel(boolean mayInterruptIfRunning) {
    // The reference is read before cancelling, so a tag that is still alive at this point can be
    // cleaned up.
    final CompleterTag<T> ref = completerRef.get();
    final boolean cancelled = delegate.cancel(mayInterruptIfRunning);
    // Cleanup runs only when this call actually cancelled. Nulling completer keeps the tag's
    // finalize from failing the future later, and setting its future completes it.
    if (cancelled && ref != null) {
      ref.tag = null;
      ref.completer = null;
      ref.future.set(null);
    }
    return cancelled;
  }

  @Override
  public final boolean isCancelled() {
    // Checks the delegate's stored value for the Cancellation marker directly.
    return delegate.value instanceof AbstractResolvableFuture.Cancellation;
  }

  @Override
  public final String toString() {
    return delegate.toString();
  }

  @Override
  public final boolean isDone() {
    return delegate.isDone();
  }

  @Override
  public final T get() throws InterruptedException, ExecutionException {
    return delegate.get();
  }

  @Override
  public final T get(long timeout, @NonNull TimeUnit unit)
      throws InterruptedException, ExecutionException, TimeoutException {
    return delegate.get(timeout, unit);
  }

  @Override
  public final void addListener(@NonNull Runnable listener, @NonNull Executor executor) {
    delegate.addListener(listener, executor);
  }

  public final boolean setException(Throwable t) {
    return delegate.setException(t);
  }
}
