// Stand-in for the host IDE's API.
package com.intellij.util;

import org.jetbrains.annotations.*;

public class ObjectUtils {
  @NotNull
  public static <T> T assertNotNull(@Nullable T t) {
    if (t == null) throw new AssertionError("value is null");
    return t;
  }

  public static <T> T chooseNotNull(@Nullable T t1, @Nullable T t2) {
    return t1 == null ? t2 : t1;
  }

  @NotNull
  public static <T> T notNull(@Nullable T value, @NotNull T defaultValue) {
    return value == null ? defaultValue : value;
  }

  @Nullable
  public static <T> T tryCast(@Nullable Object obj, @NotNull Class<T> clazz) {
    return clazz.isInstance(obj) ? clazz.cast(obj) : null;
  }
}
