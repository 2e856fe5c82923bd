package com.intellij.spring.boot.model.autoconfigure.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiModifierListOwner;

import org.jetbrains.annotations.NotNull;

/**
 * A condition on a configuration class or a bean method. The Boot conditions extend it, each with
 * its own class and method meta.
 */
public class Conditional implements JamElement {
  public static final JamClassMeta<Conditional> CLASS_META = new JamClassMeta<>(Conditional.class);
  public static final JamMethodMeta<Conditional> METHOD_META = new JamMethodMeta<>(Conditional.class);

  private final PsiModifierListOwner myPsiElement;

  public Conditional(@NotNull PsiModifierListOwner psiElement) {
    myPsiElement = psiElement;
  }

  @NotNull
  public PsiModifierListOwner getPsiElement() {
    return myPsiElement;
  }
}
