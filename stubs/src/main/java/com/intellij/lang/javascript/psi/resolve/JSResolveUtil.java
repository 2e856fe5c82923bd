// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class JSResolveUtil {
  /** The outermost reference expression of a qualified chain that {@code element} starts. */
  public static PsiElement getTopReferenceParent(@NotNull PsiElement element) {
    return getTopReferenceExpression(element).getParent();
  }

  @NotNull
  public static PsiElement getTopReferenceExpression(@NotNull PsiElement element) {
    PsiElement top = element;
    while (top.getParent() instanceof JSReferenceExpression) {
      top = top.getParent();
    }
    return top;
  }
}
