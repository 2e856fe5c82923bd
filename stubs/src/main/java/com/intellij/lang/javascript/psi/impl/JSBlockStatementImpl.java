// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class JSBlockStatementImpl extends JSElementImpl implements JSBlockStatement {
  public JSBlockStatementImpl(@NotNull PsiElement... children) {
    super(JSElementTypes.BLOCK_STATEMENT, children);
  }
}
