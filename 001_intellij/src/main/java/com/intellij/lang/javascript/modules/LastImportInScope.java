package com.intellij.lang.javascript.modules;

import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds where a new import goes: after the scope's last import declaration or require statement.
 * With imports preferred, the last import declaration wins over a later require.
 */
public class LastImportInScope {
  private final boolean myPreferImport;

  public LastImportInScope(boolean preferImport) {
    myPreferImport = preferImport;
  }

  /**
   * The anchor, or null when the scope imports nothing. A comment on the anchor's line stays with
   * it, so the comment is the anchor then.
   */
  @Nullable
  public PsiElement findAndSelect(@NotNull PsiElement scope) {
    PsiElement lastImport = null;
    PsiElement last = null;
    for (PsiElement child : scope.getChildren()) {
      if (child instanceof ES6ImportDeclaration) lastImport = last = child;
      else if (isRequire(child)) last = child;
    }
    PsiElement anchor = myPreferImport && lastImport != null ? lastImport : last;
    PsiElement next = anchor == null ? null : anchor.getNextSibling();
    if (next instanceof PsiWhiteSpace && !next.getText().contains("\n")) next = next.getNextSibling();
    return next instanceof PsiComment ? next : anchor;
  }

  private static boolean isRequire(PsiElement element) {
    if (!(element instanceof JSVarStatement)) return false;
    for (JSVariable variable : ((JSVarStatement)element).getVariables()) {
      if (variable.getInitializerOrStub() instanceof JSCallExpression && ((JSCallExpression)variable.getInitializerOrStub()).isRequireCall()) return true;
    }
    return false;
  }
}
