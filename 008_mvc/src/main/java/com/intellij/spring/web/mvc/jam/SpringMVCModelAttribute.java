/*
 * One element type serves both places @ModelAttribute can stand. METHOD_META builds it for methods
 * and PARAMETER_META builds it for parameters, each passing its element to the constructor.
 */
package com.intellij.spring.web.mvc.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.jam.reflect.JamParameterMeta;
import com.intellij.psi.PsiModifierListOwner;

import org.jetbrains.annotations.NotNull;

/** @ModelAttribute on a method that fills the model, or on a handler parameter bound from it. */
public class SpringMVCModelAttribute implements JamElement {
  public static final JamMethodMeta<SpringMVCModelAttribute> METHOD_META = new JamMethodMeta<>(SpringMVCModelAttribute.class);
  public static final JamParameterMeta<SpringMVCModelAttribute> PARAMETER_META = new JamParameterMeta<>(SpringMVCModelAttribute.class);

  /**
   * Held as PsiModifierListOwner, the common supertype, so users must check whether they got a
   * method or a parameter.
   */
  private final PsiModifierListOwner myPsiElement;

  public SpringMVCModelAttribute(@NotNull PsiModifierListOwner psiElement) {
    myPsiElement = psiElement;
  }

  @NotNull
  public PsiModifierListOwner getPsiElement() {
    return myPsiElement;
  }
}
