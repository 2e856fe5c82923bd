// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.validation.fixes;

import com.intellij.codeInspection.*;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.impl.JSPrefixExpressionImpl;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.*;
import org.jetbrains.annotations.NotNull;

/** Puts await before the expression. */
public class ES6InsertAwaitFix implements LocalQuickFix {
  private final PsiElement myExpression;

  public ES6InsertAwaitFix(@NotNull PsiElement expression) {
    myExpression = expression;
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return "Insert 'await'";
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    myExpression.replace(new JSPrefixExpressionImpl(new LeafPsiElement(JSTokenTypes.AWAIT_KEYWORD, "await"), new PsiWhiteSpaceImpl(" "), myExpression.copy()));
  }
}
