// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.util;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.*;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class JSUtils {
  public static PsiElement getParentSkipParentheses(@NotNull PsiElement element) {
    PsiElement parent = element.getParent();
    while (parent != null && parent.getNode().getElementType() == JSElementTypes.PARENTHESIZED_EXPRESSION) parent = parent.getParent();
    return parent;
  }

  /** Statements that end with a semicolon in the usual style: expression, variable and return statements. */
  public static boolean isStatementUsuallyRequiringSemicolon(@NotNull JSStatement statement) {
    return statement instanceof JSExpressionStatement || statement instanceof JSVarStatement || statement instanceof JSReturnStatement;
  }
}
