// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.psi.jsp;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiVariable;
import org.jetbrains.annotations.Nullable;

public interface JspImplicitVariable extends PsiVariable {
  @Nullable
  PsiElement getDeclaration();
}
