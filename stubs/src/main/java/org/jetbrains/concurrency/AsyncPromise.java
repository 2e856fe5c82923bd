// Stand-in for the host IDE's API.
package org.jetbrains.concurrency;

import org.jetbrains.annotations.*;

import java.util.concurrent.*;
import java.util.function.*;

public class AsyncPromise<T> implements Promise<T> {
  private final CompletableFuture<T> myFuture = new CompletableFuture<>();

  public void setResult(@Nullable T result) {
    myFuture.complete(result);
  }

  public void setError(@NotNull Throwable error) {
    myFuture.completeExceptionally(error);
  }

  @NotNull
  @Override
  public Promise<T> done(@NotNull Consumer<? super T> done) {
    myFuture.thenAccept(done);
    return this;
  }

  @NotNull
  @Override
  public Promise<T> processed(@NotNull Consumer<? super T> processed) {
    myFuture.whenComplete((result, error) -> processed.accept(result));
    return this;
  }

  @NotNull
  @Override
  public <R> Promise<R> then(@NotNull Function<? super T, ? extends R> done) {
    AsyncPromise<R> result = new AsyncPromise<>();
    myFuture.whenComplete((value, error) -> {
      if (error != null) {
        result.setError(error);
        return;
      }
      try {
        result.setResult(done.apply(value));
      }
      catch (Throwable e) {
        result.setError(e);
      }
    });
    return result;
  }

  @Override
  public boolean isDone() {
    return myFuture.isDone();
  }

  @NotNull
  @Override
  public Promise<T> onError(@NotNull Consumer<? super Throwable> rejected) {
    myFuture.whenComplete((result, error) -> {
      if (error != null) rejected.accept(error instanceof java.util.concurrent.CompletionException ? error.getCause() : error);
    });
    return this;
  }
}
