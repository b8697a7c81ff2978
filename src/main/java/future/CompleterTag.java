package future;

/**
 * Holds the tag, completer and void future for one completion. Finalization fails a still-pending
 * completer, so its waiters get an exception instead of blocking forever.
 */
public final class CompleterTag<T> {

  /**
   * The tag attached to this completer.
   */
  public Object tag;

  /**
   * The future that receives an exception if this object is garbage collected
   * before it completes.
   */
  public CompletableFuture<T> completer;

  /**
   * When set, finalization does not complete {@link #future}.
   */
  public boolean suppressVoid;

  /**
   * The resolvable void future that is completed with the completer.
   */
  public VoidFuture<Void> future;

  public CompleterTag() {
    future = new VoidFuture<>();
  }

  /**
   * Clear the tag, completer and future references.
   */
  public final void clear() {
    tag = null;
    completer = null;
    future = null;
  }

  @Override
  public final void finalize() {
    // Once this object is being finalized, nothing can complete a pending completer any more, so
    // it is failed here with the tag in the message.
    if (completer != null && !completer.isDone()) {
      completer.setException(new FutureException(
          "The completer object was garbage collected - this future would "
              + "otherwise never complete. The tag was: " + tag));
    }
    // Both suppressVoid and clear() skip this step. Otherwise the void future resolves with null,
    // even when the completer was just failed.
    if (!suppressVoid && future != null) {
      future.set(null);
    }
  }
}
