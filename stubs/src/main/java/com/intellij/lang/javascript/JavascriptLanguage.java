// Stand-in for the host IDE's API.
package com.intellij.lang.javascript;

import com.intellij.lang.Language;

public class JavascriptLanguage extends Language {
  public static final JavascriptLanguage INSTANCE = new JavascriptLanguage();

  private JavascriptLanguage() {
    super("JavaScript");
  }
}
