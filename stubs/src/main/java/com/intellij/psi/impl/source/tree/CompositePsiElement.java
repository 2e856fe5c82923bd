// Stand-in for the host IDE's API.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

import java.util.*;

/** An inner node: its text is the concatenation of its children's. */
public class CompositePsiElement extends TreeElement {
  private List<TreeElement> myChildren = new ArrayList<>();

  public CompositePsiElement(@NotNull IElementType type, @NotNull PsiElement... children) {
    super(type);
    for (PsiElement child : children) {
      TreeElement element = (TreeElement)child;
      element.myParent = this;
      myChildren.add(element);
    }
  }

  @NotNull
  @Override
  public List<TreeElement> getChildList() {
    return myChildren;
  }

  @NotNull
  @Override
  public String getText() {
    StringBuilder text = new StringBuilder();
    for (TreeElement child : myChildren) {
      text.append(child.getText());
    }
    return text.toString();
  }

  @Override
  public PsiElement copy() {
    CompositePsiElement copy = (CompositePsiElement)super.copy();
    copy.myChildren = new ArrayList<>();
    for (TreeElement child : myChildren) {
      TreeElement childCopy = (TreeElement)child.copy();
      childCopy.myParent = copy;
      copy.myChildren.add(childCopy);
    }
    return copy;
  }
}
