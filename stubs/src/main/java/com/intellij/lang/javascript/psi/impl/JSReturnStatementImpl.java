// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.*;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class JSReturnStatementImpl extends JSElementImpl implements JSReturnStatement {
  public JSReturnStatementImpl(@NotNull PsiElement... children) {
    super(JSElementTypes.RETURN_STATEMENT, children);
  }

  @Override
  public JSExpression getExpression() {
    return findChildByClass(JSExpression.class);
  }

  @Override
  protected void accept(@NotNull JSElementVisitor visitor) {
    // The IDE calls visitJSReturnStatement here, where this stub calls visitJSStatement.
    visitor.visitJSStatement(this);
  }
}
