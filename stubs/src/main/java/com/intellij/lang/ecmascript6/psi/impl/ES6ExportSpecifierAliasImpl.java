// Stand-in for the host IDE's API.
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifierAlias;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.impl.JSNamedElementImpl;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class ES6ExportSpecifierAliasImpl extends JSNamedElementImpl implements ES6ExportSpecifierAlias {
  public ES6ExportSpecifierAliasImpl(@NotNull PsiElement... children) {
    super(JSElementTypes.ES6_EXPORT_SPECIFIER_ALIAS, children);
  }
}
