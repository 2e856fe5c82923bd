// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.Language;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class JSEmbeddedContentImpl extends JSElementImpl implements JSEmbeddedContent {
  private final Language myLanguage;

  public JSEmbeddedContentImpl(@NotNull Language language, @NotNull PsiElement... children) {
    super(JSElementTypes.EMBEDDED_CONTENT, children);
    myLanguage = language;
  }

  @NotNull
  @Override
  public Language getLanguage() {
    return myLanguage;
  }
}
