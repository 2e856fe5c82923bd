// Stand-in for the host IDE's API.
package com.intellij.lang.typescript.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class TypeScriptPsiUtil {
  /** A declaration with the declare keyword: its first token is "declare". */
  public static boolean isAmbientDeclaration(@NotNull PsiElement element) {
    return element.getText().startsWith("declare ");
  }
}
