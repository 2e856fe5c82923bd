// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.psi.util;

public interface ParameterizedCachedValue<T, P> {
  T getValue(P param);
}
