// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.*;
import com.intellij.lang.javascript.psi.*;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.TreeElement;
import org.jetbrains.annotations.NotNull;

public class JSForInStatementImpl extends JSElementImpl implements JSForInStatement {
  public JSForInStatementImpl(@NotNull PsiElement... children) {
    super(JSElementTypes.FOR_IN_STATEMENT, children);
  }

  @Override
  public boolean isForEach() {
    // Here any loop without the in keyword, such as for-of, counts as for-each; the plugin's class
    // instead checks for the each keyword of for each.
    return findChildByType(JSTokenTypes.IN_KEYWORD) == null;
  }

  @Override
  public JSVarStatement getVarDeclaration() {
    return findChildByClass(JSVarStatement.class);
  }

  @Override
  public JSExpression getCollectionExpression() {
    boolean afterKeyword = false;
    for (TreeElement child : getChildList()) {
      if (afterKeyword && child instanceof JSExpression) return (JSExpression)child;
      afterKeyword |= child.getElementType() == JSTokenTypes.IN_KEYWORD || child.getElementType() == JSTokenTypes.OF_KEYWORD;
    }
    return null;
  }

  @Override
  public JSStatement getBody() {
    return getLastChild() instanceof JSStatement ? (JSStatement)getLastChild() : null;
  }

  @Override
  protected void accept(@NotNull JSElementVisitor visitor) {
    visitor.visitJSForInStatement(this);
  }
}
