// Stand-in for the host IDE's API.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.*;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.*;
import com.intellij.psi.tree.*;
import org.jetbrains.annotations.*;

import javax.swing.Icon;
import java.util.*;

/**
 * A node of a plain PSI tree that is also its own AST node: a parent link, children, and text that
 * is the concatenation of the leaves. A reference link ({@link #setResolveTarget}) makes the element
 * resolve to another one; edits change the tree for real.
 */
public abstract class TreeElement implements PsiElement, ASTNode, Cloneable {
  private final IElementType myType;
  TreeElement myParent;
  private PsiElement myResolveTarget;

  protected TreeElement(@NotNull IElementType type) {
    myType = type;
  }

  @NotNull
  @Override
  public IElementType getElementType() {
    return myType;
  }

  /** Makes this element a reference that resolves to {@code target}. */
  @SuppressWarnings("unchecked")
  public <T extends TreeElement> T setResolveTarget(@Nullable PsiElement target) {
    myResolveTarget = target;
    return (T)this;
  }

  @Nullable
  public PsiElement getResolveTarget() {
    return myResolveTarget;
  }

  @NotNull
  public List<TreeElement> getChildList() {
    return new ArrayList<>();
  }

  @NotNull
  @Override
  public Project getProject() {
    PsiFile file = getContainingFile();
    if (file == null || file == this) throw new IllegalStateException("Element is not in a file: " + this);
    return file.getProject();
  }

  @NotNull
  @Override
  public Language getLanguage() {
    // Any element with a parent reports the language of its root, so a tag inside a JSP file gives
    // JSP; IntelliJ's composite and leaf elements report the language of their own element type
    // instead.
    if (myParent != null) return myParent.getLanguage();
    return myType.getLanguage() != null ? myType.getLanguage() : Language.ANY;
  }

  @Override
  public PsiManager getManager() {
    return PsiManager.getInstance(getProject());
  }

  @Override
  public PsiElement getParent() {
    return myParent;
  }

  @NotNull
  @Override
  public PsiElement[] getChildren() {
    return getChildList().toArray(PsiElement.EMPTY_ARRAY);
  }

  @Override
  public TreeElement getFirstChild() {
    List<TreeElement> children = getChildList();
    return children.isEmpty() ? null : children.get(0);
  }

  @Override
  public TreeElement getLastChild() {
    List<TreeElement> children = getChildList();
    return children.isEmpty() ? null : children.get(children.size() - 1);
  }

  @Override
  public TreeElement getNextSibling() {
    if (myParent == null) return null;
    List<TreeElement> siblings = myParent.getChildList();
    int index = indexIn(siblings);
    return index + 1 < siblings.size() ? siblings.get(index + 1) : null;
  }

  @Override
  public TreeElement getPrevSibling() {
    if (myParent == null) return null;
    List<TreeElement> siblings = myParent.getChildList();
    int index = indexIn(siblings);
    return index > 0 ? siblings.get(index - 1) : null;
  }

  private int indexIn(List<TreeElement> siblings) {
    for (int i = 0; i < siblings.size(); i++) {
      if (siblings.get(i) == this) return i;
    }
    return -1;
  }

  @Override
  public PsiFile getContainingFile() {
    for (TreeElement e = this; e != null; e = e.myParent) {
      if (e instanceof PsiFile) return (PsiFile)e;
    }
    return null;
  }

  @Override
  public int getStartOffsetInParent() {
    if (myParent == null) return 0;
    int offset = 0;
    for (TreeElement sibling : myParent.getChildList()) {
      if (sibling == this) return offset;
      offset += sibling.getTextLength();
    }
    return offset;
  }

  @Override
  public int getStartOffset() {
    return myParent == null ? 0 : myParent.getStartOffset() + getStartOffsetInParent();
  }

  @NotNull
  @Override
  public TextRange getTextRange() {
    int start = getStartOffset();
    return new TextRange(start, start + getTextLength());
  }

  @Override
  public int getTextLength() {
    return getText().length();
  }

  @Nullable
  @Override
  public PsiElement findElementAt(int offset) {
    int start = 0;
    for (TreeElement child : getChildList()) {
      int length = child.getTextLength();
      if (offset >= start && offset < start + length) return child.findElementAt(offset - start);
      start += length;
    }
    return null;
  }

  @Nullable
  @Override
  public PsiReference findReferenceAt(int offset) {
    PsiElement leaf = findElementAt(offset);
    for (PsiElement e = leaf; e != null; e = e.getParent()) {
      // the references whose range holds the offset (its end included); several make a multi-reference
      int start = e.getTextRange().getStartOffset() - getTextRange().getStartOffset();
      List<PsiReference> found = new ArrayList<>();
      for (PsiReference reference : e.getReferences()) {
        TextRange range = reference.getRangeInElement();
        if (start + range.getStartOffset() <= offset && offset <= start + range.getEndOffset()) found.add(reference);
      }
      if (found.size() == 1) return found.get(0);
      if (found.size() > 1) return new com.intellij.psi.impl.source.resolve.reference.impl.PsiMultiReference(found.toArray(PsiReference.EMPTY_ARRAY), e);
      if (e == this) break;
    }
    return null;
  }

  @Nullable
  @Override
  public PsiReference getReference() {
    if (myResolveTarget == null) return null;
    TreeElement element = this;
    return new PsiReference() {
      @NotNull
      @Override
      public PsiElement getElement() {
        return element;
      }

      @NotNull
      @Override
      public TextRange getRangeInElement() {
        return new TextRange(0, getTextLength());
      }

      @Override
      public PsiElement resolve() {
        return myResolveTarget;
      }

      @NotNull
      @Override
      public String getCanonicalText() {
        return element.getText();
      }

      @Override
      public boolean isReferenceTo(@NotNull PsiElement target) {
        return target == myResolveTarget;
      }
    };
  }

  @NotNull
  @Override
  public PsiReference[] getReferences() {
    PsiReference reference = getReference();
    return reference == null ? PsiReference.EMPTY_ARRAY : new PsiReference[]{reference};
  }

  @Override
  public boolean isValid() {
    PsiFile file = getContainingFile();
    return file != null && (file == this || file.isValid());
  }

  @Override
  public Icon getIcon(int flags) {
    // Always null in this stub; IntelliJ's elements build an icon from the flags.
    return null;
  }

  @Override
  public ASTNode getNode() {
    return this;
  }

  @Override
  public TreeElement getPsi() {
    return this;
  }

  @NotNull
  @Override
  public ASTNode[] getChildren(@Nullable TokenSet filter) {
    return getChildList().stream().filter(c -> filter == null || filter.contains(c.getElementType())).toArray(ASTNode[]::new);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitElement(this);
  }

  @Override
  public void acceptChildren(@NotNull PsiElementVisitor visitor) {
    for (TreeElement child : new ArrayList<>(getChildList())) {
      child.accept(visitor);
    }
  }

  @Override
  public PsiElement add(@NotNull PsiElement element) {
    return addAfter(element, getLastChild());
  }

  @Override
  public PsiElement addBefore(@NotNull PsiElement element, @Nullable PsiElement anchor) {
    List<TreeElement> children = getChildList();
    int index = anchor == null ? children.size() : children.indexOf(anchor);
    return insert(element, index);
  }

  @Override
  public PsiElement addAfter(@NotNull PsiElement element, @Nullable PsiElement anchor) {
    List<TreeElement> children = getChildList();
    int index = anchor == null ? 0 : children.indexOf(anchor) + 1;
    return insert(element, index);
  }

  private PsiElement insert(PsiElement element, int index) {
    TreeElement child = ((TreeElement)element).myParent == null ? (TreeElement)element : (TreeElement)element.copy();
    child.myParent = this;
    getChildList().add(index, child);
    return child;
  }

  @Override
  public PsiElement replace(@NotNull PsiElement newElement) {
    TreeElement parent = myParent;
    if (parent == null) throw new IllegalStateException("Cannot replace a root: " + this);
    PsiElement result = parent.addBefore(newElement, this);
    delete();
    return result;
  }

  @Override
  public void delete() {
    if (myParent != null) {
      myParent.getChildList().remove(this);
      myParent = null;
    }
  }

  /** A detached copy of this subtree, keeping the reference links. */
  @Override
  public PsiElement copy() {
    try {
      TreeElement copy = (TreeElement)clone();
      copy.myParent = null;
      return copy;
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + myType + ")";
  }
}
