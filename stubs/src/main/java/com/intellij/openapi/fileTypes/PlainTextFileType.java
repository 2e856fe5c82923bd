// Stand-in for the host IDE's API.
package com.intellij.openapi.fileTypes;

import org.jetbrains.annotations.NotNull;

public class PlainTextFileType implements FileType {
  public static final FileType INSTANCE = new PlainTextFileType();

  @NotNull
  @Override
  public String getName() {
    return "PLAIN_TEXT";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "txt";
  }
}
