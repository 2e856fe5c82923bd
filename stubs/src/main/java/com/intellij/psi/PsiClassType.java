// Stand-in for the host IDE's API.
package com.intellij.psi;

import org.jetbrains.annotations.*;

public class PsiClassType extends PsiType {
  private final PsiClass myClass;

  public PsiClassType(@NotNull PsiClass psiClass) {
    super(psiClass.getName());
    myClass = psiClass;
  }

  @Nullable
  public PsiClass resolve() {
    // Never null here, unlike the platform.
    return myClass;
  }
}
