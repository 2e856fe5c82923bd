// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.psi.*;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class JSLiteralExpressionImpl extends JSElementImpl implements JSLiteralExpression {
  public JSLiteralExpressionImpl(@NotNull PsiElement... children) {
    super(JSElementTypes.LITERAL_EXPRESSION, children);
  }

  @Override
  protected void accept(@NotNull JSElementVisitor visitor) {
    visitor.visitJSLiteralExpression(this);
  }
}
