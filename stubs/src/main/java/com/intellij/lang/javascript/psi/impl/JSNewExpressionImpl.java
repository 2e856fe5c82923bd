// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/**
 * Keeps CALL_EXPRESSION and visitJSCallExpression, unlike the IDE's own new-expression handling.
 */
public class JSNewExpressionImpl extends JSCallExpressionImpl implements JSNewExpression {
  public JSNewExpressionImpl(@NotNull PsiElement... children) {
    super(children);
  }
}
