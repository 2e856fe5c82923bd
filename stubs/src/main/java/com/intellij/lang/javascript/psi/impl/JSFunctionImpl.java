// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.lang.javascript.*;
import com.intellij.lang.javascript.psi.*;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/**
 * With no accept override, visitors reach visitJSElement, unlike the IDE, which calls
 * visitJSFunctionDeclaration.
 */
public class JSFunctionImpl extends JSNamedElementImpl implements JSFunction {
  public JSFunctionImpl(@NotNull PsiElement... children) {
    super(JSElementTypes.FUNCTION_DECLARATION, children);
  }

  @Override
  public boolean isAsync() {
    return findChildByType(JSTokenTypes.ASYNC_KEYWORD) != null;
  }

  @Override
  public JSParameter[] getParameterVariables() {
    return findChildrenByClass(JSParameter.class);
  }

  @Override
  public JSAttributeList getAttributeList() {
    return findChildByClass(JSAttributeList.class);
  }

  protected JSFunctionImpl(@NotNull IElementType type, @NotNull PsiElement... children) {
    super(type, children);
  }
}
