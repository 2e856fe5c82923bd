// Stand-in for the host IDE's API.
package com.intellij.semantic;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.function.Function;

public interface SemRegistrar {
  /** For elements that {@code place} accepts, {@code provider} gives the element of {@code key} (or null). */
  <T, P extends PsiElement> void registerSemElementProvider(@NotNull SemKey<T> key, @NotNull ElementPattern<? extends P> place,
                                                           @NotNull Function<P, T> provider);
}
