// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiClassType extends PsiType {
  private final PsiClass myClass;

  public PsiClassType(@NotNull PsiClass psiClass) {
    super(psiClass.getName());
    myClass = psiClass;
  }

  @Nullable
  public PsiClass resolve() {
    return myClass;
  }
}
