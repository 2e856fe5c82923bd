// Stand-in for the host IDE's API.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

/** A type by its text; {@link PsiClassType} is one that names a class. */
public class PsiType {
  private final String myPresentableText;

  public PsiType(@NotNull String presentableText) {
    myPresentableText = presentableText;
  }

  @NotNull
  public String getPresentableText() {
    return myPresentableText;
  }
}
