// Stand-in for the host IDE's API.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

/** A token: a leaf with its own text. */
public class LeafPsiElement extends TreeElement {
  private final String myText;

  public LeafPsiElement(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type);
    myText = text.toString();
  }

  @NotNull
  @Override
  public String getText() {
    return myText;
  }

  @Override
  public PsiElement findElementAt(int offset) {
    return offset >= 0 && offset < myText.length() ? this : null;
  }
}
