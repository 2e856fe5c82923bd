// Stand-in for the host IDE's API.
package com.intellij.util.containers;

import java.util.Objects;

public class ComparatorUtil {
  public static <T> boolean equalsNullable(T a, T b) {
    return Objects.equals(a, b);
  }
}
