/*
 * Conditional subclass that declares its own class and method metas, typed to this class and
 * hiding the parent's ones of the same name; the element is forwarded to Conditional, which stores
 * and returns it.
 */
package com.intellij.spring.boot.model.autoconfigure.jam;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiModifierListOwner;

import org.jetbrains.annotations.NotNull;

public class ConditionalOnWebApplication extends Conditional {
  public static final JamClassMeta<ConditionalOnWebApplication> CLASS_META = new JamClassMeta<>(ConditionalOnWebApplication.class);
  public static final JamMethodMeta<ConditionalOnWebApplication> METHOD_META = new JamMethodMeta<>(ConditionalOnWebApplication.class);

  public ConditionalOnWebApplication(@NotNull PsiModifierListOwner psiElement) {
    super(psiElement);
  }
}
