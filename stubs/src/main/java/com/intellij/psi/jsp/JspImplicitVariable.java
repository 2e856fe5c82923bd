// Stand-in for the host IDE's API.
package com.intellij.psi.jsp;

import com.intellij.psi.*;
import org.jetbrains.annotations.Nullable;

public interface JspImplicitVariable extends PsiVariable {
  @Nullable
  PsiElement getDeclaration();
}
