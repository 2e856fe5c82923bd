// Stand-in for the host IDE's API.
package com.intellij.psi.impl;

import com.intellij.lang.java.JavaLanguage;
import com.intellij.psi.*;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.*;

import java.util.*;

/** A named Java element with modifiers; its annotations are its {@link PsiAnnotation} children. */
public abstract class PsiModifierListOwnerImpl extends CompositePsiElement implements PsiModifierListOwner, PsiNamedElement {
  private final String myName;
  private final Set<String> myModifiers = new HashSet<>();

  protected PsiModifierListOwnerImpl(@NotNull String kind, @NotNull String name) {
    super(new IElementType(kind, JavaLanguage.INSTANCE));
    myName = name;
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  /** Adds modifiers such as {@code PsiModifier.STATIC}; returns this element. */
  @SuppressWarnings("unchecked")
  @NotNull
  public <T extends PsiModifierListOwnerImpl> T withModifiers(@NotNull String... modifiers) {
    myModifiers.addAll(Arrays.asList(modifiers));
    return (T)this;
  }

  @Override
  public boolean hasModifierProperty(@NotNull String name) {
    // Only modifiers added through withModifiers count here, whereas the platform's modifier list
    // also reports implicit ones, such as public on interface methods.
    return myModifiers.contains(name);
  }

  @NotNull
  @Override
  public PsiAnnotation[] getAnnotations() {
    return getChildList().stream().filter(c -> c instanceof PsiAnnotation).toArray(PsiAnnotation[]::new);
  }

  @Nullable
  @Override
  public PsiAnnotation findAnnotation(@NotNull String qualifiedName) {
    for (PsiAnnotation annotation : getAnnotations()) {
      if (qualifiedName.equals(annotation.getQualifiedName())) return annotation;
    }
    return null;
  }

  @Override
  public String toString() {
    return getElementType() + ":" + myName;
  }
}
