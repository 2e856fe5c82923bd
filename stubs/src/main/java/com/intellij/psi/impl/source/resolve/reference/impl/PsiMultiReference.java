// Stand-in for the host IDE's API.
package com.intellij.psi.impl.source.resolve.reference.impl;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.*;
import org.jetbrains.annotations.*;

/** Several references of one element at one offset; it resolves as the first of them that resolves. */
public class PsiMultiReference implements PsiReference {
  private final PsiReference[] myReferences;
  private final PsiElement myElement;

  public PsiMultiReference(@NotNull PsiReference[] references, @NotNull PsiElement element) {
    myReferences = references;
    myElement = element;
  }

  @NotNull
  public PsiReference[] getReferences() {
    return myReferences;
  }

  @NotNull
  @Override
  public PsiElement getElement() {
    return myElement;
  }

  @NotNull
  @Override
  public TextRange getRangeInElement() {
    return myReferences[0].getRangeInElement();
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    for (PsiReference reference : myReferences) {
      PsiElement target = reference.resolve();
      if (target != null) return target;
    }
    return null;
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    return myReferences[0].getCanonicalText();
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    for (PsiReference reference : myReferences) {
      if (reference.isReferenceTo(element)) return true;
    }
    return false;
  }
}
