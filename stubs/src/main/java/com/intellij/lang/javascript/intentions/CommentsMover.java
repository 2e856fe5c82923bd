// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.intentions;

import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl;
import org.jetbrains.annotations.NotNull;

public class CommentsMover {
  @NotNull
  public static PsiElement createNewLine(@NotNull PsiElement context) {
    // This stub ignores the context and returns a bare newline leaf; the IDE builds the white
    // space through the context's project.
    return new PsiWhiteSpaceImpl("\n");
  }
}
