/*
 * Conditional subclass with a class meta and a method meta typed to itself, hiding those declared
 * on Conditional; the constructor passes the class or method on to the parent, which returns it.
 */
package com.intellij.spring.boot.model.autoconfigure.jam;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiModifierListOwner;

import org.jetbrains.annotations.NotNull;

public class ConditionalOnProperty extends Conditional {
  public static final JamClassMeta<ConditionalOnProperty> CLASS_META = new JamClassMeta<>(ConditionalOnProperty.class);
  public static final JamMethodMeta<ConditionalOnProperty> METHOD_META = new JamMethodMeta<>(ConditionalOnProperty.class);

  public ConditionalOnProperty(@NotNull PsiModifierListOwner psiElement) {
    super(psiElement);
  }
}
