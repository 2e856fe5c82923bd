// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.*;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class JSVariableImpl extends JSNamedElementImpl implements JSVariable {
  public JSVariableImpl(@NotNull PsiElement... children) {
    super(JSElementTypes.VARIABLE, children);
  }

  @Override
  public JSExpression getInitializerOrStub() {
    return findChildByClass(JSExpression.class);
  }

  /** The stand-in trees hold no type annotations. */
  @Override
  public PsiElement getTypeElement() {
    return null;
  }
}
