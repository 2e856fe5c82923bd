// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.documentation;

import com.intellij.psi.*;
import org.jetbrains.annotations.*;

public class JSDocumentationUtils {
  /** The comment right before the element, white space aside. */
  @Nullable
  public static PsiComment findDocComment(@NotNull PsiElement element) {
    PsiElement prev = element.getPrevSibling();
    while (prev instanceof PsiWhiteSpace) prev = prev.getPrevSibling();
    return prev instanceof PsiComment ? (PsiComment)prev : null;
  }
}
