// Stand-in for the host IDE's API.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

public class PathUtil {
  /** The part before the last separator, or "" when there is none. */
  @NotNull
  public static String getParentPath(@NotNull String path) {
    int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
    return i < 0 ? "" : path.substring(0, i);
  }

  @NotNull
  public static String getFileName(@NotNull String path) {
    int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
    return path.substring(i + 1);
  }
}
