// Stand-in for the host IDE's API.
package com.intellij.openapi.fileTypes;

import org.jetbrains.annotations.NotNull;

public interface FileType {
  @NotNull
  String getName();

  @NotNull
  String getDefaultExtension();
}
