// Stand-in for the host IDE's API.
package com.intellij.patterns;

import com.intellij.psi.PsiModifierListOwner;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

public class PsiModifierListOwnerPattern<T extends PsiModifierListOwner> extends PsiElementPattern<T> {
  public PsiModifierListOwnerPattern(@NotNull Class<T> aClass) {
    super(aClass);
  }

  @NotNull
  public PsiModifierListOwnerPattern<T> withAnnotation(@NotNull String qualifiedName) {
    with(owner -> owner.findAnnotation(qualifiedName) != null);
    return this;
  }

  @NotNull
  public PsiModifierListOwnerPattern<T> withModifiers(@NotNull String... modifiers) {
    with(owner -> Arrays.stream(modifiers).allMatch(owner::hasModifierProperty));
    return this;
  }

  @NotNull
  public PsiModifierListOwnerPattern<T> withoutModifiers(@NotNull String... modifiers) {
    with(owner -> Arrays.stream(modifiers).noneMatch(owner::hasModifierProperty));
    return this;
  }
}
