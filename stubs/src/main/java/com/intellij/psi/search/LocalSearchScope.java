// Stand-in for the host IDE's API.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** The elements of some trees. */
public class LocalSearchScope {
  private final PsiElement[] myScope;

  public LocalSearchScope(@NotNull PsiElement... scope) {
    myScope = scope;
  }

  @NotNull
  public PsiElement[] getScope() {
    return myScope;
  }
}
