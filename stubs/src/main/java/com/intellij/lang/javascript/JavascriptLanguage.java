// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.lang.javascript;

import com.intellij.lang.Language;

public class JavascriptLanguage extends Language {
  public static final JavascriptLanguage INSTANCE = new JavascriptLanguage();

  private JavascriptLanguage() {
    super("JavaScript");
  }
}
