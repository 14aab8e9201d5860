package com.we.modoo.util.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ListenableFuture<V> extends Future<V> {
  /**
   * Registers a listener that is run on the given executor.
   */
  void addListener(Runnable listener, Executor executor);
}
