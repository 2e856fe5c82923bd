/*
 * JAM model element bound to a PsiClass: META describes it as a class-level element, and the
 * element only keeps the class it was built with and returns it.
 */
package com.intellij.spring.boot.model.autoconfigure.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NotNull;

public class AutoConfigureAfter implements JamElement {
  public static final JamClassMeta<AutoConfigureAfter> META = new JamClassMeta<>(AutoConfigureAfter.class);

  private final PsiClass myPsiClass;

  public AutoConfigureAfter(@NotNull PsiClass psiClass) {
    myPsiClass = psiClass;
  }

  @NotNull
  public PsiClass getPsiElement() {
    return myPsiClass;
  }
}
