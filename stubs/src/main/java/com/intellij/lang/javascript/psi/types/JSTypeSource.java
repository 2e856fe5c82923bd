// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.lang.javascript.psi.types;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

/** Where a type comes from, and whether it was written out. */
public class JSTypeSource {
  private final PsiElement mySourceElement;
  private final boolean myExplicitlyDeclared;

  public JSTypeSource(@Nullable PsiElement sourceElement, boolean explicitlyDeclared) {
    mySourceElement = sourceElement;
    myExplicitlyDeclared = explicitlyDeclared;
  }

  @Nullable
  public PsiElement getSourceElement() {
    return mySourceElement;
  }

  public boolean isExplicitlyDeclared() {
    return myExplicitlyDeclared;
  }
}
