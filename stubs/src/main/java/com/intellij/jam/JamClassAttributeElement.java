// Stand-in for the host IDE's API.
package com.intellij.jam;

import com.intellij.psi.*;
import org.jetbrains.annotations.*;

/** One class literal of an annotation attribute. */
public class JamClassAttributeElement {
  private final PsiElement myValue;

  public JamClassAttributeElement(@NotNull PsiElement value) {
    myValue = value;
  }

  /** The class the literal resolves to; null when it does not resolve. */
  @Nullable
  public PsiClass getValue() {
    PsiReference reference = myValue.getReference();
    PsiElement target = reference == null ? null : reference.resolve();
    return target instanceof PsiClass ? (PsiClass)target : null;
  }
}
