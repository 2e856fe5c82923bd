/*
 * Conditional subclass declaring class and method metas of its own type; these hide the parent's
 * same-named static fields, while the wrapped class or method is passed to the parent, which keeps
 * it.
 */
package com.intellij.spring.boot.model.autoconfigure.jam;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiModifierListOwner;

import org.jetbrains.annotations.NotNull;

public class ConditionalOnExpression extends Conditional {
  public static final JamClassMeta<ConditionalOnExpression> CLASS_META = new JamClassMeta<>(ConditionalOnExpression.class);
  public static final JamMethodMeta<ConditionalOnExpression> METHOD_META = new JamMethodMeta<>(ConditionalOnExpression.class);

  public ConditionalOnExpression(@NotNull PsiModifierListOwner psiElement) {
    super(psiElement);
  }
}
