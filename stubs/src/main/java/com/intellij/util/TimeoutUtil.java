// Stand-in for the host IDE's API.
package com.intellij.util;

public class TimeoutUtil {
  public static long getDurationMillis(long startNanoTime) {
    return (System.nanoTime() - startNanoTime) / 1_000_000;
  }
}
