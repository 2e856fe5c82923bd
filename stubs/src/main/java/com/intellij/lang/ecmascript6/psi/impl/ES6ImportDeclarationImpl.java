// Stand-in for the host IDE's API.
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.ecmascript6.psi.*;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;

public class ES6ImportDeclarationImpl extends JSElementImpl implements ES6ImportDeclaration {
  public ES6ImportDeclarationImpl(@NotNull PsiElement... children) {
    super(JSElementTypes.ES6_IMPORT_DECLARATION, children);
  }

  @Override
  public ES6FromClause getFromClause() {
    return findChildByClass(ES6FromClause.class);
  }

  @NotNull
  @Override
  public ES6ImportedBinding[] getImportedBindings() {
    return findChildrenByClass(ES6ImportedBinding.class);
  }

  /** The specifiers, also when they sit in a braces element of their own. */
  @NotNull
  @Override
  public ES6ImportSpecifier[] getImportSpecifiers() {
    return PsiTreeUtil.findChildrenOfType(this, ES6ImportSpecifier.class).toArray(new ES6ImportSpecifier[0]);
  }

  @Override
  protected void accept(@NotNull JSElementVisitor visitor) {
    visitor.visitES6ImportDeclaration(this);
  }
}
