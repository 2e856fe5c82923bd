// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.*;
import org.jetbrains.annotations.*;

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
