// Stand-in for the host IDE's API.
package com.intellij.lang.javascript;

import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;

public class JavaScriptFileType extends LanguageFileType {
  public static final JavaScriptFileType INSTANCE = new JavaScriptFileType();

  private JavaScriptFileType() {
    super(JavascriptLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public String getName() {
    return "JavaScript";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "js";
  }
}
