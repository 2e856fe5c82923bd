// Stand-in for the host IDE's API.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.*;

public class VfsUtil {
  @NotNull
  public static String extractFileName(@NotNull String path) {
    return path.substring(path.lastIndexOf('/') + 1);
  }

  @Nullable
  public static String getParentDir(@NotNull String path) {
    int index = path.lastIndexOf('/');
    return index < 0 ? null : path.substring(0, index);
  }
}
