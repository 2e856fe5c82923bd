/*
 * Conditional subclass described by its own class-level and method-level metas; because they hide
 * Conditional's same-named fields, referring to them through this class yields metas for this
 * type, and the parent holds the element.
 */
package com.intellij.spring.boot.model.autoconfigure.jam;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiModifierListOwner;

import org.jetbrains.annotations.NotNull;

public class ConditionalOnNotWebApplication extends Conditional {
  public static final JamClassMeta<ConditionalOnNotWebApplication> CLASS_META = new JamClassMeta<>(ConditionalOnNotWebApplication.class);
  public static final JamMethodMeta<ConditionalOnNotWebApplication> METHOD_META = new JamMethodMeta<>(ConditionalOnNotWebApplication.class);

  public ConditionalOnNotWebApplication(@NotNull PsiModifierListOwner psiElement) {
    super(psiElement);
  }
}
