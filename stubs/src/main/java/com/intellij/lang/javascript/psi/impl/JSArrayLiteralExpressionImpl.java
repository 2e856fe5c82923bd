// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.psi.*;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class JSArrayLiteralExpressionImpl extends JSElementImpl implements JSArrayLiteralExpression {
  public JSArrayLiteralExpressionImpl(@NotNull PsiElement... children) {
    super(JSElementTypes.ARRAY_LITERAL_EXPRESSION, children);
  }

  @NotNull
  @Override
  public JSExpression[] getExpressions() {
    return findChildrenByClass(JSExpression.class);
  }

  @Override
  protected void accept(@NotNull JSElementVisitor visitor) {
    // The IDE calls visitJSArrayLiteralExpression here, where this stub calls visitJSExpression.
    visitor.visitJSExpression(this);
  }
}
