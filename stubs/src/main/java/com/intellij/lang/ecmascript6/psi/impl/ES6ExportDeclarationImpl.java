// Stand-in for the host IDE's API.
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ecmascript6.psi.*;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class ES6ExportDeclarationImpl extends JSElementImpl implements ES6ExportDeclaration {
  public ES6ExportDeclarationImpl(@NotNull PsiElement... children) {
    super(JSElementTypes.ES6_EXPORT_DECLARATION, children);
  }

  @NotNull
  @Override
  public ES6ExportSpecifier[] getExportSpecifiers() {
    return findChildrenByClass(ES6ExportSpecifier.class);
  }

  @Override
  protected void accept(@NotNull JSElementVisitor visitor) {
    visitor.visitES6ExportDeclaration(this);
  }
}
