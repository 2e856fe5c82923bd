/*
 * Adds nothing to Conditional but its own pair of metas, one for classes and one for methods, each
 * typed to this subclass and hiding the parent's fields; the constructor only forwards the
 * element.
 */
package com.intellij.spring.boot.model.autoconfigure.jam;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiModifierListOwner;

import org.jetbrains.annotations.NotNull;

public class ConditionalOnMissingBean extends Conditional {
  public static final JamClassMeta<ConditionalOnMissingBean> CLASS_META = new JamClassMeta<>(ConditionalOnMissingBean.class);
  public static final JamMethodMeta<ConditionalOnMissingBean> METHOD_META = new JamMethodMeta<>(ConditionalOnMissingBean.class);

  public ConditionalOnMissingBean(@NotNull PsiModifierListOwner psiElement) {
    super(psiElement);
  }
}
