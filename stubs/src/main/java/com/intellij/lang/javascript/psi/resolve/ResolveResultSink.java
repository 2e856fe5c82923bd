// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.*;

/** Collects the first declaration named like the reference being resolved from {@code place}. */
public class ResolveResultSink {
  private final PsiElement myPlace;
  private final String myName;
  private PsiElement myResult;

  public ResolveResultSink(@Nullable PsiElement place, @NotNull String name) {
    myPlace = place;
    myName = name;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  /** Takes {@code element} and returns false, which stops the resolve. */
  public boolean addResult(@NotNull PsiElement element) {
    myResult = element;
    return false;
  }

  @Nullable
  public PsiElement getResult() {
    return myResult;
  }
}
