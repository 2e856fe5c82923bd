// Stand-in for the host IDE's API.
package com.intellij.psi.util;

import org.jetbrains.annotations.*;

public interface CachedValueProvider<T> {
  @Nullable
  Result<T> compute();

  /** A computed value and what it depends on. */
  class Result<T> {
    private final T myValue;
    private final Object[] myDependencyItems;

    public Result(@Nullable T value, @NotNull Object... dependencies) {
      myValue = value;
      myDependencyItems = dependencies;
    }

    public static <T> Result<T> create(@Nullable T value, @NotNull Object... dependencies) {
      return new Result<>(value, dependencies);
    }

    public T getValue() {
      return myValue;
    }

    @NotNull
    public Object[] getDependencyItems() {
      return myDependencyItems;
    }
  }
}
