// Stand-in for the host IDE's API.
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.impl.JSNamedElementImpl;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.*;

public class ES6ImportedBindingImpl extends JSNamedElementImpl implements ES6ImportedBinding {
  public ES6ImportedBindingImpl(@NotNull PsiElement... children) {
    super(JSElementTypes.ES6_IMPORTED_BINDING, children);
  }

  @Override
  public boolean isNamespaceImport() {
    return getText().startsWith("*");
  }

  /** The element its reference link leads to. */
  @NotNull
  @Override
  public Collection<PsiElement> findReferencedElements() {
    return getResolveTarget() == null ? List.of() : List.of(getResolveTarget());
  }
}
