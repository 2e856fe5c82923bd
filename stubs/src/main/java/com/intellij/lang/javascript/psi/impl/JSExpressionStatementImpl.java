// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.psi.*;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class JSExpressionStatementImpl extends JSElementImpl implements JSExpressionStatement {
  public JSExpressionStatementImpl(@NotNull PsiElement... children) {
    super(JSElementTypes.EXPRESSION_STATEMENT, children);
  }

  @Override
  public JSExpression getExpression() {
    return findChildByClass(JSExpression.class);
  }

  @Override
  protected void accept(@NotNull JSElementVisitor visitor) {
    visitor.visitJSExpressionStatement(this);
  }
}
