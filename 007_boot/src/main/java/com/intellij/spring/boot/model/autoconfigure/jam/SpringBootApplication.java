/*
 * JAM model element for a class: META describes it at class level, and the element holds the
 * PsiClass it was created for and hands it back unchanged.
 */
package com.intellij.spring.boot.model.autoconfigure.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NotNull;

public class SpringBootApplication implements JamElement {
  public static final JamClassMeta<SpringBootApplication> META = new JamClassMeta<>(SpringBootApplication.class);

  private final PsiClass myPsiClass;

  public SpringBootApplication(@NotNull PsiClass psiClass) {
    myPsiClass = psiClass;
  }

  @NotNull
  public PsiClass getPsiElement() {
    return myPsiClass;
  }
}
