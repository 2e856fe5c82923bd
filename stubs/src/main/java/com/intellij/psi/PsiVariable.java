// Stand-in for the host IDE's API.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiVariable extends PsiModifierListOwner, PsiNamedElement {
  @NotNull
  PsiType getType();
}
