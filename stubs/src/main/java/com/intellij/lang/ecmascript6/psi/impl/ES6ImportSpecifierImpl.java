// Stand-in for the host IDE's API.
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ecmascript6.psi.*;
import com.intellij.lang.javascript.*;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.*;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import org.jetbrains.annotations.*;

/** {@code x} or {@code x as y}: the element is its own reference to the exported x. */
public class ES6ImportSpecifierImpl extends JSElementImpl implements ES6ImportSpecifier, PsiReference {
  public ES6ImportSpecifierImpl(@NotNull PsiElement... children) {
    super(JSElementTypes.ES6_IMPORT_SPECIFIER, children);
  }

  @Nullable
  @Override
  public String getReferenceName() {
    PsiElement name = findChildByType(JSTokenTypes.IDENTIFIER);
    return name == null ? null : name.getText();
  }

  @Override
  public String getDeclaredName() {
    return getAlias() != null ? getAlias().getName() : getReferenceName();
  }

  @Nullable
  @Override
  public ES6ImportSpecifierAlias getAlias() {
    return findChildByClass(ES6ImportSpecifierAlias.class);
  }

  @Override
  public PsiReference getReference() {
    return this;
  }

  @NotNull
  @Override
  public PsiElement getElement() {
    return this;
  }

  @NotNull
  @Override
  public TextRange getRangeInElement() {
    PsiElement name = findChildByType(JSTokenTypes.IDENTIFIER);
    return name == null ? new TextRange(0, getTextLength()) : TextRange.from(name.getStartOffsetInParent(), name.getTextLength());
  }

  @NotNull
  @Override
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    PsiElement target = getResolveTarget();
    return target == null ? ResolveResult.EMPTY_ARRAY : new ResolveResult[]{new JSResolveResult(target)};
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    return getResolveTarget();
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    String name = getReferenceName();
    return name == null ? "" : name;
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    return resolve() == element;
  }
}
