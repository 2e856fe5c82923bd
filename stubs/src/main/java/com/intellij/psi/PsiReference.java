// Stand-in for the host IDE's API.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.*;

public interface PsiReference {
  PsiReference[] EMPTY_ARRAY = new PsiReference[0];

  @NotNull
  PsiElement getElement();

  @NotNull
  TextRange getRangeInElement();

  @Nullable
  PsiElement resolve();

  @NotNull
  String getCanonicalText();

  boolean isReferenceTo(@NotNull PsiElement element);

  /** What completion offers here: lookup elements or plain objects. */
  @NotNull
  default Object[] getVariants() {
    return com.intellij.util.ArrayUtil.EMPTY_OBJECT_ARRAY;
  }
}
