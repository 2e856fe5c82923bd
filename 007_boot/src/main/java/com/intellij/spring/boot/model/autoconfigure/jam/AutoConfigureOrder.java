/*
 * JAM model element that can sit on a class, a field or a method, with one meta for each of the
 * three kinds. It stores the element it was built for and returns it unchanged.
 */
package com.intellij.spring.boot.model.autoconfigure.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamFieldMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiModifierListOwner;

import org.jetbrains.annotations.NotNull;

public class AutoConfigureOrder implements JamElement {
  public static final JamClassMeta<AutoConfigureOrder> CLASS_META = new JamClassMeta<>(AutoConfigureOrder.class);
  public static final JamFieldMeta<AutoConfigureOrder> FIELD_META = new JamFieldMeta<>(AutoConfigureOrder.class);
  public static final JamMethodMeta<AutoConfigureOrder> METHOD_META = new JamMethodMeta<>(AutoConfigureOrder.class);

  /**
   * Typed as PsiModifierListOwner so one element type fits classes, fields and methods alike.
   */
  private final PsiModifierListOwner myPsiElement;

  public AutoConfigureOrder(@NotNull PsiModifierListOwner psiElement) {
    myPsiElement = psiElement;
  }

  @NotNull
  public PsiModifierListOwner getPsiElement() {
    return myPsiElement;
  }
}
