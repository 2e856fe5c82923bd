// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.psi.*;
import com.intellij.lang.javascript.*;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.*;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import org.jetbrains.annotations.*;

/** {@code qualifier.name} or {@code name}: resolves to its resolve target. */
public class JSReferenceExpressionImpl extends JSElementImpl implements JSReferenceExpression {
  public JSReferenceExpressionImpl(@NotNull PsiElement... children) {
    super(JSElementTypes.REFERENCE_EXPRESSION, children);
  }

  @Nullable
  @Override
  public PsiElement getReferenceNameElement() {
    PsiElement last = null;
    for (PsiElement child : getChildren()) {
      if (child.getNode().getElementType() == JSTokenTypes.IDENTIFIER) last = child;
    }
    return last;
  }

  @Nullable
  @Override
  public String getReferenceName() {
    PsiElement name = getReferenceNameElement();
    return name == null ? null : name.getText();
  }

  @Nullable
  @Override
  public JSExpression getQualifier() {
    return findChildByClass(JSExpression.class);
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
    PsiElement name = getReferenceNameElement();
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
    return getText();
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    return resolve() == element;
  }

  @Override
  protected void accept(@NotNull JSElementVisitor visitor) {
    visitor.visitJSReferenceExpression(this);
  }
}
