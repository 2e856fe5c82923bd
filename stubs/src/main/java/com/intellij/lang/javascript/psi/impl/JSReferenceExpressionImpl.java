// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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
