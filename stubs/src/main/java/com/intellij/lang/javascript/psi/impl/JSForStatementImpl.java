// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.*;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class JSForStatementImpl extends JSElementImpl implements JSForStatement {
  public JSForStatementImpl(@NotNull PsiElement... children) {
    super(JSElementTypes.FOR_STATEMENT, children);
  }

  @Override
  public JSStatement getBody() {
    return getLastChild() instanceof JSStatement ? (JSStatement)getLastChild() : null;
  }

  @Override
  protected void accept(@NotNull JSElementVisitor visitor) {
    visitor.visitJSForStatement(this);
  }
}
