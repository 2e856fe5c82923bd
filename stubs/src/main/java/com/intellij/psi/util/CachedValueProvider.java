// Stand-in for the host IDE's API.
package com.intellij.psi.util;

import org.jetbrains.annotations.*;

public interface CachedValueProvider<T> {
  @Nullable
  Result<T> compute();

  /** A computed value. */
  class Result<T> {
    private final T myValue;

    public Result(@Nullable T value, @NotNull Object... dependencies) {
      // The dependencies are dropped, unlike IntelliJ, which keeps them.
      myValue = value;
    }

    public static <T> Result<T> create(@Nullable T value, @NotNull Object... dependencies) {
      return new Result<>(value, dependencies);
    }

    public T getValue() {
      return myValue;
    }

  }
}
