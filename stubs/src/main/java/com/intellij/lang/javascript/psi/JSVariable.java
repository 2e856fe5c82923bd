// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

public interface JSVariable extends JSNamedElement {
  @Nullable
  JSExpression getInitializerOrStub();

  @Nullable
  com.intellij.psi.PsiElement getTypeElement();
}
