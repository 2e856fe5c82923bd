// Stand-in for the host IDE's API.
package com.intellij.psi.util;

import org.jetbrains.annotations.Nullable;

public interface ParameterizedCachedValueProvider<T, P> {
  @Nullable
  CachedValueProvider.Result<T> compute(P param);
}
