// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.*;

/** A declaration named by its identifier child. */
public class JSNamedElementImpl extends JSElementImpl implements JSNamedElement {
  public JSNamedElementImpl(@NotNull IElementType type, @NotNull PsiElement... children) {
    super(type, children);
  }

  @Nullable
  @Override
  public PsiElement getNameIdentifier() {
    return findChildByType(JSTokenTypes.IDENTIFIER);
  }

  @Nullable
  @Override
  public String getName() {
    PsiElement identifier = getNameIdentifier();
    return identifier == null ? null : identifier.getText();
  }
}
