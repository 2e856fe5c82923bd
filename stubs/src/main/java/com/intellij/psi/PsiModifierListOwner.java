// Stand-in for the host IDE's API.
package com.intellij.psi;

import org.jetbrains.annotations.*;

public interface PsiModifierListOwner extends PsiElement {
  boolean hasModifierProperty(@NotNull String name);

  @NotNull
  PsiAnnotation[] getAnnotations();

  /** The annotation of that qualified name placed directly on this element. */
  @Nullable
  PsiAnnotation findAnnotation(@NotNull String qualifiedName);
}
