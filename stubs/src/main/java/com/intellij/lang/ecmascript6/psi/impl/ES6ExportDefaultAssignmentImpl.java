// Stand-in for the host IDE's API.
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.*;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class ES6ExportDefaultAssignmentImpl extends JSElementImpl implements ES6ExportDefaultAssignment {
  public ES6ExportDefaultAssignmentImpl(@NotNull PsiElement... children) {
    super(JSElementTypes.ES6_EXPORT_DEFAULT_ASSIGNMENT, children);
  }

  @Override
  public JSExpression getExpression() {
    return findChildByClass(JSExpression.class);
  }

  @Override
  public String getInitializerReference() {
    JSReferenceExpression reference = findChildByClass(JSReferenceExpression.class);
    return reference == null || reference.getQualifier() != null ? null : reference.getReferenceName();
  }

  @Override
  protected void accept(@NotNull JSElementVisitor visitor) {
    visitor.visitES6ExportDefaultAssignment(this);
  }
}
