// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import org.jetbrains.annotations.NotNull;
import com.intellij.psi.PsiReference;
import org.jetbrains.annotations.Nullable;

public interface JSReferenceExpression extends JSExpression, PsiReference {
  @Nullable
  String getReferenceName();

  @Nullable
  PsiElement getReferenceNameElement();

  @Nullable
  JSExpression getQualifier();

  @NotNull
  ResolveResult[] multiResolve(boolean incompleteCode);
}
