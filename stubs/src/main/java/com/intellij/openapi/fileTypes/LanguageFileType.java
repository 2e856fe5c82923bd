// Stand-in for the host IDE's API.
package com.intellij.openapi.fileTypes;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;

public abstract class LanguageFileType implements FileType {
  private final Language myLanguage;

  protected LanguageFileType(@NotNull Language language) {
    myLanguage = language;
  }

  @NotNull
  public final Language getLanguage() {
    return myLanguage;
  }

  @Override
  public String toString() {
    return getName();
  }
}
