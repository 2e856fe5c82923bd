// Stand-in for the host IDE's API.
package org.jetbrains.concurrency;

import org.jetbrains.annotations.NotNull;

import java.util.function.*;

public interface Promise<T> {
  /** Runs when the promise is fulfilled. */
  @NotNull
  Promise<T> done(@NotNull Consumer<? super T> done);

  /** Runs when the promise is fulfilled or rejected; a rejected one passes null. */
  @NotNull
  Promise<T> processed(@NotNull Consumer<? super T> processed);

  boolean isDone();

  /** A promise of {@code done}'s result on this one's; rejected as this one is. */
  @NotNull
  <R> Promise<R> then(@NotNull Function<? super T, ? extends R> done);

  /** Runs when the promise is rejected. */
  @NotNull
  Promise<T> onError(@NotNull Consumer<? super Throwable> rejected);
}
