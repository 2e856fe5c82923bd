/*
 * Conditional subclass with its own class and method metas, which hide the parent's fields of the
 * same name, so these metas are typed to this class; the element is handed to the parent
 * unchanged.
 */
package com.intellij.spring.boot.model.autoconfigure.jam;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiModifierListOwner;

import org.jetbrains.annotations.NotNull;

public class ConditionalOnBean extends Conditional {
  public static final JamClassMeta<ConditionalOnBean> CLASS_META = new JamClassMeta<>(ConditionalOnBean.class);
  public static final JamMethodMeta<ConditionalOnBean> METHOD_META = new JamMethodMeta<>(ConditionalOnBean.class);

  public ConditionalOnBean(@NotNull PsiModifierListOwner psiElement) {
    super(psiElement);
  }
}
