// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.util;

public class TimeoutUtil {
  public static long getDurationMillis(long startNanoTime) {
    return (System.nanoTime() - startNanoTime) / 1_000_000;
  }
}
