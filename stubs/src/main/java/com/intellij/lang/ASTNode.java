// Stand-in for the host IDE's API.
package com.intellij.lang;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

/** A node of the tree; the stand-in trees are their own nodes. */
public interface ASTNode {
  @NotNull
  IElementType getElementType();

  @NotNull
  String getText();

  @NotNull
  TextRange getTextRange();

  int getStartOffset();

  int getTextLength();

  @NotNull
  ASTNode[] getChildren(@org.jetbrains.annotations.Nullable com.intellij.psi.tree.TokenSet filter);

  PsiElement getPsi();

  default <T extends PsiElement> T getPsi(@NotNull Class<T> aClass) {
    return aClass.cast(getPsi());
  }
}
