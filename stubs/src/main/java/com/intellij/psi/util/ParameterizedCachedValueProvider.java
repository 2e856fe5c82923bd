// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.psi.util;

import org.jetbrains.annotations.Nullable;

public interface ParameterizedCachedValueProvider<T, P> {
  @Nullable
  CachedValueProvider.Result<T> compute(P param);
}
