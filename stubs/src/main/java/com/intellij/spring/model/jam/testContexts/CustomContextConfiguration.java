// Stand-in for the host IDE's API.
package com.intellij.spring.model.jam.testContexts;

import com.intellij.jam.*;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.psi.*;
import com.intellij.semantic.SemKey;
import org.jetbrains.annotations.NotNull;

/** A test class's context configuration given by an annotation other than the core one. */
public abstract class CustomContextConfiguration implements JamElement {
  public static final SemKey<CustomContextConfiguration> JAM_KEY = JamService.JAM_ELEMENT_KEY.subKey("CustomContextConfiguration");

  protected final PsiAnnotation myPsiAnnotation;
  private final PsiClass myPsiClass;

  public CustomContextConfiguration(@NotNull JamAnnotationMeta annotationMeta, @NotNull PsiClass psiClass) {
    myPsiClass = psiClass;
    myPsiAnnotation = annotationMeta.getAnnotation(psiClass);
  }

  @NotNull
  public PsiClass getPsiElement() {
    return myPsiClass;
  }
}
