// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.util.containers;

import java.util.Objects;

public class ComparatorUtil {
  public static <T> boolean equalsNullable(T a, T b) {
    return Objects.equals(a, b);
  }
}
