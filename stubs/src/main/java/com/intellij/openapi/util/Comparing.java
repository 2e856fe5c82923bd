// Stand-in for the host IDE's API.
package com.intellij.openapi.util;

import java.util.Objects;

public class Comparing {
  public static boolean equal(Object o1, Object o2) {
    return Objects.equals(o1, o2);
  }

  public static <T extends Comparable<T>> int compare(T o1, T o2) {
    if (o1 == o2) return 0;
    if (o1 == null) return -1;
    if (o2 == null) return 1;
    return o1.compareTo(o2);
  }
}
