// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.*;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class JSCallExpressionImpl extends JSElementImpl implements JSCallExpression {
  public JSCallExpressionImpl(@NotNull PsiElement... children) {
    super(JSElementTypes.CALL_EXPRESSION, children);
  }

  @Override
  public JSExpression getMethodExpression() {
    return findChildByClass(JSExpression.class);
  }

  @Override
  public JSArgumentList getArgumentList() {
    return findChildByClass(JSArgumentList.class);
  }

  @NotNull
  @Override
  public JSExpression[] getArguments() {
    JSArgumentList list = getArgumentList();
    return list == null ? JSExpression.EMPTY_ARRAY : list.getArguments();
  }

  @Override
  public boolean isRequireCall() {
    return isGlobalCallOf("require");
  }

  @Override
  public boolean isDefineCall() {
    return isGlobalCallOf("define");
  }

  private boolean isGlobalCallOf(String name) {
    JSExpression method = getMethodExpression();
    return method instanceof JSReferenceExpression && ((JSReferenceExpression)method).getQualifier() == null &&
           name.equals(((JSReferenceExpression)method).getReferenceName());
  }

  @Override
  protected void accept(@NotNull JSElementVisitor visitor) {
    visitor.visitJSCallExpression(this);
  }
}
