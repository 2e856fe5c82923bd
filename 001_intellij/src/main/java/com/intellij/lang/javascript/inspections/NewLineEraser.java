package com.intellij.lang.javascript.inspections;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;

import org.jetbrains.annotations.NotNull;

/**
 * Made while an element is still in the tree; after it is deleted, process() drops the white
 * space that stood before it when white space now follows, so no empty line is left behind.
 */
public class NewLineEraser {
  private final PsiElement myBefore;

  public NewLineEraser(@NotNull PsiElement element) {
    myBefore = element.getPrevSibling();
  }

  public void process() {
    if (myBefore instanceof PsiWhiteSpace && myBefore.getParent() != null && myBefore.getNextSibling() instanceof PsiWhiteSpace) {
      myBefore.delete();
    }
  }

  /**
   * For an element put back in place: of the white space runs that follow it, only the last is
   * kept.
   */
  public void process(@NotNull PsiElement element) {
    PsiElement next = element.getNextSibling();
    while (next instanceof PsiWhiteSpace && next.getNextSibling() instanceof PsiWhiteSpace) {
      PsiElement after = next.getNextSibling();
      next.delete();
      next = after;
    }
  }
}
