// Stand-in for the host IDE's API.
package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSNamedElement;

public interface ES6ImportSpecifierAlias extends JSNamedElement {
  /** What the specifier that the alias renames leads to. */
  @org.jetbrains.annotations.Nullable
  com.intellij.psi.PsiElement findAliasedElement();
}
