// Stand-in for the host IDE's API.
package com.intellij.lang.javascript;

import com.intellij.lang.Language;
import com.intellij.psi.*;
import org.jetbrains.annotations.Nullable;

/** The JavaScript dialect of an element: the language of its tree. */
public class DialectDetector {
  @Nullable
  public static Language languageOfElement(@Nullable PsiElement element) {
    return element == null ? null : element.getLanguage();
  }

  @Nullable
  public static JSLanguageDialect languageDialectOfElement(@Nullable PsiElement element) {
    Language language = languageOfElement(element);
    return language instanceof JSLanguageDialect ? (JSLanguageDialect)language : null;
  }

  @Nullable
  public static DialectOptionHolder dialectOfElement(@Nullable PsiElement element) {
    JSLanguageDialect dialect = languageDialectOfElement(element);
    return dialect == null ? null : dialect.getOptionHolder();
  }

  @Nullable
  public static DialectOptionHolder dialectOfFile(@Nullable PsiFile file) {
    return dialectOfElement(file);
  }

  public static boolean isTypeScript(@Nullable PsiElement element) {
    DialectOptionHolder holder = dialectOfElement(element);
    return holder != null && holder.isTypeScript;
  }

  public static boolean isJSX(@Nullable PsiElement element) {
    DialectOptionHolder holder = dialectOfElement(element);
    return holder != null && holder.isJSX;
  }

  public static boolean isJavaScript(@Nullable PsiElement element) {
    Language language = languageOfElement(element);
    return language != null && language.isKindOf(JavascriptLanguage.INSTANCE) && !isTypeScript(element);
  }
}
