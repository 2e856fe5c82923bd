// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.*;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.*;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class JSPrefixExpressionImpl extends JSElementImpl implements JSPrefixExpression {
  public JSPrefixExpressionImpl(@NotNull PsiElement... children) {
    super(JSElementTypes.PREFIX_EXPRESSION, children);
  }

  @Override
  public IElementType getOperationSign() {
    for (TreeElement child : getChildList()) {
      if (child instanceof LeafPsiElement && !child.getText().isBlank()) return child.getElementType();
    }
    return null;
  }

  @Override
  public JSExpression getExpression() {
    return findChildByClass(JSExpression.class);
  }
}
