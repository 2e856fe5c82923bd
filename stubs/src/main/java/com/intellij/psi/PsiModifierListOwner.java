// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiModifierListOwner extends PsiElement {
  boolean hasModifierProperty(@NotNull String name);

  @NotNull
  PsiAnnotation[] getAnnotations();

  /** The annotation of that qualified name placed directly on this element. */
  @Nullable
  PsiAnnotation findAnnotation(@NotNull String qualifiedName);
}
