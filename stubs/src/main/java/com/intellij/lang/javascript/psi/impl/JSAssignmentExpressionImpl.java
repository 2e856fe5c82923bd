// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/**
 * Visitors reach visitJSElement here, unlike the IDE, which calls visitJSAssignmentExpression.
 */
public class JSAssignmentExpressionImpl extends JSElementImpl implements JSAssignmentExpression {
  public JSAssignmentExpressionImpl(@NotNull PsiElement... children) {
    super(JSElementTypes.ASSIGNMENT_EXPRESSION, children);
  }
}
