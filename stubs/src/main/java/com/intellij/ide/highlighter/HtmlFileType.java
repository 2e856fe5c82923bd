// Stand-in for the host IDE's API.
package com.intellij.ide.highlighter;

import com.intellij.lang.html.HTMLLanguage;
import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;

public class HtmlFileType extends LanguageFileType {
  public static final HtmlFileType INSTANCE = new HtmlFileType();

  private HtmlFileType() {
    super(HTMLLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public String getName() {
    return "HTML";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "html";
  }
}
