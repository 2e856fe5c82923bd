/*
 * Conditional subclass whose CLASS_META and METHOD_META hide the inherited ones and are typed to
 * this class, so it is described separately for classes and bean methods; the parent stores the
 * element.
 */
package com.intellij.spring.boot.model.autoconfigure.jam;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiModifierListOwner;

import org.jetbrains.annotations.NotNull;

public class ConditionalOnClass extends Conditional {
  public static final JamClassMeta<ConditionalOnClass> CLASS_META = new JamClassMeta<>(ConditionalOnClass.class);
  public static final JamMethodMeta<ConditionalOnClass> METHOD_META = new JamMethodMeta<>(ConditionalOnClass.class);

  public ConditionalOnClass(@NotNull PsiModifierListOwner psiElement) {
    super(psiElement);
  }
}
