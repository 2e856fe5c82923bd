// Stand-in for the host IDE's API.
package com.intellij.patterns;

import com.intellij.psi.*;
import org.jetbrains.annotations.NotNull;

public class PsiJavaPatterns {
  @NotNull
  public static PsiClassPattern psiClass() {
    return new PsiClassPattern();
  }

  /**
   * Only annotation and modifier checks here, not the platform's method-specific pattern.
   */
  @NotNull
  public static PsiModifierListOwnerPattern<PsiMethod> psiMethod() {
    return new PsiModifierListOwnerPattern<>(PsiMethod.class);
  }

  @NotNull
  public static PsiModifierListOwnerPattern<PsiField> psiField() {
    return new PsiModifierListOwnerPattern<>(PsiField.class);
  }

  @NotNull
  public static PsiModifierListOwnerPattern<PsiParameter> psiParameter() {
    return new PsiModifierListOwnerPattern<>(PsiParameter.class);
  }
}
