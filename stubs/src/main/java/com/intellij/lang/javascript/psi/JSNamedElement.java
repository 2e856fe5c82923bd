// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.*;
import org.jetbrains.annotations.Nullable;

public interface JSNamedElement extends PsiNamedElement, JSElement {
  @Nullable
  PsiElement getNameIdentifier();
}
