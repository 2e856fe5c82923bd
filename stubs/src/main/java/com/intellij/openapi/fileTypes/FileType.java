// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.openapi.fileTypes;

import org.jetbrains.annotations.NotNull;

public interface FileType {
  @NotNull
  String getName();

  @NotNull
  String getDefaultExtension();
}
