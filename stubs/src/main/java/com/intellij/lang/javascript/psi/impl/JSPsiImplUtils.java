// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.psi.*;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.*;

public class JSPsiImplUtils {
  /** The function or file whose code runs the element. */
  @Nullable
  public static PsiElement getExecutionScope(@NotNull PsiElement element) {
    return PsiTreeUtil.getParentOfType(element, JSFunction.class, JSFile.class);
  }

  /** The function a variable holds, for a call through that variable. */
  @Nullable
  public static JSFunction calculatePossibleFunction(@NotNull PsiElement element, @Nullable PsiElement context) {
    JSExpression initializer = element instanceof JSVariable ? ((JSVariable)element).getInitializerOrStub() : null;
    return initializer instanceof JSFunction ? (JSFunction)initializer : null;
  }
}
