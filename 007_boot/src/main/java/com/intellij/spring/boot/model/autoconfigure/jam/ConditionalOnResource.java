/*
 * Conditional subclass given separate class and method metas of its own type, which hide the
 * inherited static fields; it keeps no state, since the constructor forwards the element to
 * Conditional.
 */
package com.intellij.spring.boot.model.autoconfigure.jam;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiModifierListOwner;

import org.jetbrains.annotations.NotNull;

public class ConditionalOnResource extends Conditional {
  public static final JamClassMeta<ConditionalOnResource> CLASS_META = new JamClassMeta<>(ConditionalOnResource.class);
  public static final JamMethodMeta<ConditionalOnResource> METHOD_META = new JamMethodMeta<>(ConditionalOnResource.class);

  public ConditionalOnResource(@NotNull PsiModifierListOwner psiElement) {
    super(psiElement);
  }
}
