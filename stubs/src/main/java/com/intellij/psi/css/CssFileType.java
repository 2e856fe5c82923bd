// Stand-in for the host IDE's API.
package com.intellij.psi.css;

import com.intellij.lang.css.CSSLanguage;
import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;

public class CssFileType extends LanguageFileType {
  public static final CssFileType INSTANCE = new CssFileType();

  private CssFileType() {
    super(CSSLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public String getName() {
    return "CSS";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "css";
  }
}
