// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.*;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class JSVarStatementImpl extends JSElementImpl implements JSVarStatement {
  public JSVarStatementImpl(@NotNull PsiElement... children) {
    super(JSElementTypes.VAR_STATEMENT, children);
  }

  @NotNull
  @Override
  public JSVariable[] getVariables() {
    return findChildrenByClass(JSVariable.class);
  }

  @Override
  protected void accept(@NotNull JSElementVisitor visitor) {
    // The IDE calls visitJSVarStatement here, where this stub calls visitJSStatement.
    visitor.visitJSStatement(this);
  }
}
