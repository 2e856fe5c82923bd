// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class JSParameterImpl extends JSVariableImpl implements JSParameter {
  public JSParameterImpl(@NotNull PsiElement... children) {
    super(children);
  }
}
