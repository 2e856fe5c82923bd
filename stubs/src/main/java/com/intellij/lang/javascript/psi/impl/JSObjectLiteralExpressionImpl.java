// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/**
 * Visitors reach visitJSElement, unlike the IDE, which calls visitJSObjectLiteralExpression.
 */
public class JSObjectLiteralExpressionImpl extends JSElementImpl implements JSObjectLiteralExpression {
  public JSObjectLiteralExpressionImpl(@NotNull PsiElement... children) {
    super(JSElementTypes.OBJECT_LITERAL_EXPRESSION, children);
  }
}
