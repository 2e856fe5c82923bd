// Stand-in for the host IDE's API.
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifierAlias;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.impl.JSNamedElementImpl;
import com.intellij.psi.*;
import org.jetbrains.annotations.NotNull;

public class ES6ImportSpecifierAliasImpl extends JSNamedElementImpl implements ES6ImportSpecifierAlias {
  public ES6ImportSpecifierAliasImpl(@NotNull PsiElement... children) {
    super(JSElementTypes.ES6_IMPORT_SPECIFIER_ALIAS, children);
  }

  @Override
  public PsiElement findAliasedElement() {
    PsiReference specifier = getParent() == null ? null : getParent().getReference();
    return specifier == null ? null : specifier.resolve();
  }
}
