// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.openapi.util;

public interface ThrowableComputable<T, E extends Throwable> {
  T compute() throws E;
}
