/*
 * Conditional subclass whose only additions are two metas typed to it, one per kind of element
 * (class or method), hiding Conditional's fields of the same name; the constructor simply forwards
 * the element upward.
 */
package com.intellij.spring.boot.model.autoconfigure.jam;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiModifierListOwner;

import org.jetbrains.annotations.NotNull;

public class ConditionalOnSingleCandidate extends Conditional {
  public static final JamClassMeta<ConditionalOnSingleCandidate> CLASS_META = new JamClassMeta<>(ConditionalOnSingleCandidate.class);
  public static final JamMethodMeta<ConditionalOnSingleCandidate> METHOD_META = new JamMethodMeta<>(ConditionalOnSingleCandidate.class);

  public ConditionalOnSingleCandidate(@NotNull PsiModifierListOwner psiElement) {
    super(psiElement);
  }
}
