// Stand-in for the host IDE's API.
package com.intellij.psi;

import com.intellij.lang.*;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.*;

import javax.swing.Icon;

/** An element of a PSI tree: the stand-ins are plain trees whose text is the concatenation of their leaves. */
public interface PsiElement {
  PsiElement[] EMPTY_ARRAY = new PsiElement[0];

  @NotNull
  Project getProject();

  @NotNull
  Language getLanguage();

  PsiManager getManager();

  PsiElement getParent();

  @NotNull
  PsiElement[] getChildren();

  PsiElement getFirstChild();

  PsiElement getLastChild();

  PsiElement getNextSibling();

  PsiElement getPrevSibling();

  PsiFile getContainingFile();

  TextRange getTextRange();

  int getStartOffsetInParent();

  int getTextLength();

  String getText();

  /** The leaf at {@code offset}, counted from the start of this element. */
  @Nullable
  PsiElement findElementAt(int offset);

  /** The reference at {@code offset}, counted from the start of this element. */
  @Nullable
  PsiReference findReferenceAt(int offset);

  @Nullable
  PsiReference getReference();

  @NotNull
  PsiReference[] getReferences();

  boolean isValid();

  Icon getIcon(int flags);

  ASTNode getNode();

  void accept(@NotNull PsiElementVisitor visitor);

  void acceptChildren(@NotNull PsiElementVisitor visitor);

  PsiElement add(@NotNull PsiElement element);

  PsiElement addBefore(@NotNull PsiElement element, @Nullable PsiElement anchor);

  PsiElement addAfter(@NotNull PsiElement element, @Nullable PsiElement anchor);

  PsiElement replace(@NotNull PsiElement newElement);

  void delete();

  PsiElement copy();
}
