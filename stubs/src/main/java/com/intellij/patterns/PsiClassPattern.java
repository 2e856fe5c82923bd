// Stand-in for the host IDE's API.
package com.intellij.patterns;

import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;

public class PsiClassPattern extends PsiModifierListOwnerPattern<PsiClass> {
  public PsiClassPattern() {
    super(PsiClass.class);
  }

  @NotNull
  public PsiClassPattern nonAnnotationType() {
    with(psiClass -> !psiClass.isAnnotationType());
    return this;
  }
}
