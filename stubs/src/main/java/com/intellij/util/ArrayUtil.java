// Stand-in for the host IDE's API.
package com.intellij.util;

import java.util.Collection;

public class ArrayUtil {
  public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
  public static final String[] EMPTY_STRING_ARRAY = new String[0];

  public static <T> T getLastElement(T[] array) {
    return array == null || array.length == 0 ? null : array[array.length - 1];
  }

  public static String[] toStringArray(Collection<String> collection) {
    return collection.toArray(EMPTY_STRING_ARRAY);
  }

  public static Object[] toObjectArray(Collection<?> collection) {
    return collection.toArray();
  }
}
