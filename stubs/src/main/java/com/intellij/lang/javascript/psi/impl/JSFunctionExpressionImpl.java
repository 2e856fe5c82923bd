// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/**
 * Visitors reach visitJSElement, unlike the IDE, which calls visitJSFunctionExpression.
 */
public class JSFunctionExpressionImpl extends JSFunctionImpl implements JSFunctionExpression {
  public JSFunctionExpressionImpl(@NotNull PsiElement... children) {
    super(JSElementTypes.FUNCTION_EXPRESSION, children);
  }
}
