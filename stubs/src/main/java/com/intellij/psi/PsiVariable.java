// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiVariable extends PsiModifierListOwner, PsiNamedElement {
  @NotNull
  PsiType getType();
}
