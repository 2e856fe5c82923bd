// Stand-in for the host IDE's API.
package com.intellij.psi.util;

public interface ParameterizedCachedValue<T, P> {
  T getValue(P param);
}
