// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.psi.*;
import org.jetbrains.annotations.*;

/** A resolve target; a result with a problem key is not valid. */
public class JSResolveResult implements ResolveResult {
  private final PsiElement myElement;
  private final String myResolveProblemKey;

  public JSResolveResult(@NotNull PsiElement element) {
    this(element, null);
  }

  public JSResolveResult(@NotNull PsiElement element, @Nullable String resolveProblemKey) {
    myElement = element;
    myResolveProblemKey = resolveProblemKey;
  }

  @NotNull
  @Override
  public PsiElement getElement() {
    return myElement;
  }

  @Override
  public boolean isValidResult() {
    return myResolveProblemKey == null;
  }

  @Nullable
  public String getResolveProblemKey() {
    return myResolveProblemKey;
  }
}
