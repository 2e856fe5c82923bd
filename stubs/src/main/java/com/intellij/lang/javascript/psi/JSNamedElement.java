// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.Nullable;

public interface JSNamedElement extends PsiNamedElement, JSElement {
  @Nullable
  PsiElement getNameIdentifier();
}
