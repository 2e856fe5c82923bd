/*
 * Detaches a leading file-header comment from a PSI element and later puts it back. cutHeader
 * finds the first comment under the top element. If only whitespace precedes it, and it sits
 * directly under the top element (or, for a JSDoc comment, one level deeper), cutHeader keeps a
 * copy, deletes it and deletes the whitespace that follows, keeping copies of that too.
 * returnHeader reinserts the copies at the start in their old order, then passes the comment to
 * the eraser. returnHeader restores nothing unless cutHeader has removed a header first.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FileHeaderKeeper {
  private final PsiElement myTopElement;
  /**
   * Null until cutHeader removes a header; while null, returnHeader does nothing.
   */
  private PsiComment myKeptHeader;
  private final List<PsiWhiteSpace> myAfterSpaces;
  private NewLineEraser myEraser;

  public FileHeaderKeeper(PsiElement topElement) {
    myTopElement = topElement;
    myAfterSpaces = new ArrayList<PsiWhiteSpace>();
  }

  public void cutHeader() {
    PsiComment psiComment = PsiTreeUtil.findChildOfType(myTopElement, PsiComment.class);
    if (psiComment != null) {
      // only a comment preceded by nothing but whitespace counts as a file header
      if ((psiComment.getPrevSibling() == null) || (getPrevNotSpaceElement(psiComment.getPrevSibling()) == null)) {
        // A JSDoc comment may be wrapped one level below the top element, so its grandparent is
        // accepted as well.
        if (myTopElement.equals(psiComment.getParent()) ||
            ((psiComment instanceof JSDocComment) && (psiComment.getParent() != null) &&
             (myTopElement.equals(psiComment.getParent().getParent())))) {
          myKeptHeader = (PsiComment)psiComment.copy();
          myEraser = new NewLineEraser(psiComment);
          // Read before the delete so the whitespace walk starts from the comment's old neighbour.
          PsiElement afterComment = psiComment.getNextSibling();
          psiComment.delete();
          while (afterComment instanceof PsiWhiteSpace) {
            myAfterSpaces.add((PsiWhiteSpace)afterComment.copy());
            // The next sibling is taken before deleting the current one, for the same reason.
            PsiElement next = afterComment.getNextSibling();
            afterComment.delete();
            afterComment = next;
          }
        }
      }
    }
  }

  /**
   * Returns the nearest non-whitespace element at or before sibling, or null when only whitespace
   * lies back to the first child.
   */
  private static PsiElement getPrevNotSpaceElement(@NotNull PsiElement sibling) {
    PsiElement child = sibling;
    while (child != null) {
      if (!(child instanceof PsiWhiteSpace)) return child;
      child = child.getPrevSibling();
    }
    return null;
  }

  public void returnHeader() {
    if (myKeptHeader != null) {
      assert myEraser != null;
      PsiElement anchor = myTopElement.getFirstChild();
      PsiElement current;
      if (anchor != null) {
        current = myTopElement.addBefore(myKeptHeader, anchor);
      }
      else {
        current = myTopElement.add(myKeptHeader);
      }
      PsiElement startComment = current;
      for (PsiWhiteSpace space : myAfterSpaces) {
        // Each space goes after the element added just before it, which keeps the original order.
        current = myTopElement.addAfter(space, current);
      }
      // The eraser starts from the restored comment, not from the last space added.
      myEraser.process(startComment);
    }
  }
}
