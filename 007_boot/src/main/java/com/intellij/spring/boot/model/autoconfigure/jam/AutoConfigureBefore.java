/*
 * Class-level JAM model element, described by META, that holds the PsiClass passed to its
 * constructor and returns that same class as its PSI element.
 */
package com.intellij.spring.boot.model.autoconfigure.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NotNull;

public class AutoConfigureBefore implements JamElement {
  public static final JamClassMeta<AutoConfigureBefore> META = new JamClassMeta<>(AutoConfigureBefore.class);

  private final PsiClass myPsiClass;

  public AutoConfigureBefore(@NotNull PsiClass psiClass) {
    myPsiClass = psiClass;
  }

  @NotNull
  public PsiClass getPsiElement() {
    return myPsiClass;
  }
}
