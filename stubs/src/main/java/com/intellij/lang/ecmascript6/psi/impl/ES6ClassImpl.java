// Stand-in for the host IDE's API.
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ecmascript6.psi.ES6Class;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.impl.JSNamedElementImpl;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class ES6ClassImpl extends JSNamedElementImpl implements ES6Class {
  public ES6ClassImpl(@NotNull PsiElement... children) {
    super(JSElementTypes.CLASS, children);
  }

  @Override
  public String getQualifiedName() {
    return getName();
  }
}
