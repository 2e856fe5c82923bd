// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.*;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class JSArgumentListImpl extends JSElementImpl implements JSArgumentList {
  public JSArgumentListImpl(@NotNull PsiElement... children) {
    super(JSElementTypes.ARGUMENT_LIST, children);
  }

  @NotNull
  @Override
  public JSExpression[] getArguments() {
    return findChildrenByClass(JSExpression.class);
  }
}
