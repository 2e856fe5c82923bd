// Stand-in for the host IDE's API.
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ecmascript6.psi.*;
import com.intellij.lang.javascript.*;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.psi.*;
import org.jetbrains.annotations.NotNull;

public class ES6ExportSpecifierImpl extends JSElementImpl implements ES6ExportSpecifier {
  public ES6ExportSpecifierImpl(@NotNull PsiElement... children) {
    super(JSElementTypes.ES6_EXPORT_SPECIFIER, children);
  }

  @Override
  public String getReferenceName() {
    PsiElement name = findChildByType(JSTokenTypes.IDENTIFIER);
    return name == null ? null : name.getText();
  }

  /** Leads to its reference link. */
  @Override
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    return getResolveTarget() == null ? ResolveResult.EMPTY_ARRAY : new ResolveResult[]{new JSResolveResult(getResolveTarget())};
  }

  @Override
  public ES6ExportSpecifierAlias getAlias() {
    return findChildByClass(ES6ExportSpecifierAlias.class);
  }
}
