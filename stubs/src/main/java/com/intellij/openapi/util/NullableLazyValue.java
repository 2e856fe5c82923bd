// Stand-in for the host IDE's API.
package com.intellij.openapi.util;

import org.jetbrains.annotations.*;

import java.util.function.Supplier;

public abstract class NullableLazyValue<T> {
  private boolean myComputed;
  private T myValue;

  @Nullable
  protected abstract T compute();

  /**
   * This always caches the first result, while the IDE's version skips caching during a recursive
   * call.
   */
  @Nullable
  public T getValue() {
    if (!myComputed) {
      myValue = compute();
      myComputed = true;
    }
    return myValue;
  }

  @NotNull
  public static <T> NullableLazyValue<T> createValue(@NotNull Supplier<? extends T> supplier) {
    return new NullableLazyValue<T>() {
      @Override
      protected T compute() {
        return supplier.get();
      }
    };
  }
}
