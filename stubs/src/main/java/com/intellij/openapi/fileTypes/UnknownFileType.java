// Stand-in for the host IDE's API.
package com.intellij.openapi.fileTypes;

import org.jetbrains.annotations.NotNull;

public class UnknownFileType implements FileType {
  public static final FileType INSTANCE = new UnknownFileType();

  @NotNull
  @Override
  public String getName() {
    return "UNKNOWN";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "";
  }
}
