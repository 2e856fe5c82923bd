/*
 * Conditional subclass that keeps no state of its own: the constructor forwards the element to the
 * parent, and the two static metas, typed to this class, hide the parent's ones of the same name.
 */
package com.intellij.spring.boot.model.autoconfigure.jam;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiModifierListOwner;

import org.jetbrains.annotations.NotNull;

public class ConditionalOnMissingClass extends Conditional {
  public static final JamClassMeta<ConditionalOnMissingClass> CLASS_META = new JamClassMeta<>(ConditionalOnMissingClass.class);
  public static final JamMethodMeta<ConditionalOnMissingClass> METHOD_META = new JamMethodMeta<>(ConditionalOnMissingClass.class);

  public ConditionalOnMissingClass(@NotNull PsiModifierListOwner psiElement) {
    super(psiElement);
  }
}
