/*
 * Holds one diagram entry, either a file or a member, identified by a smart pointer plus a file
 * flag. Entries collect member entries through addExported, which also links each member back as
 * its parent. getNodesAndEdges fills these lists and then sorts them by name.
 */
package com.intellij.lang.javascript.modules.diagramm;

import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SmartPsiElementPointer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class JSStructuralDiagramItem {
  @NotNull
  private final SmartPsiElementPointer<PsiElement> myElementPointer;
  private final String myName;
  private final boolean myIsFile;

  private JSStructuralDiagramItem myParent;

  /**
   * Member entries listed under this entry. Callers only ever get a read-only view of this list.
   */
  @NotNull
  private final List<JSStructuralDiagramItem> myUsedExported = new ArrayList<JSStructuralDiagramItem>(); // all exported elements what are used by one file
  private boolean myIsInScope;
  private Icon myIcon;

  public JSStructuralDiagramItem(@NotNull SmartPsiElementPointer<PsiElement> pointer, String name, boolean isFile) {
    myElementPointer = pointer;
    myName = name;
    myIsFile = isFile;
  }

  @NotNull
  public SmartPsiElementPointer<PsiElement> getElementPointer() {
    return myElementPointer;
  }

  public String getName() {
    return myName;
  }

  public boolean isFile() {
    return myIsFile;
  }

  @NotNull
  public List<JSStructuralDiagramItem> getUsedExported() {
    return Collections.unmodifiableList(myUsedExported);
  }

  public void addExported(@NotNull JSStructuralDiagramItem importedMember) {
    myUsedExported.add(importedMember);
    importedMember.setParent(this);
  }

  /**
   * The TreeSet compares by name alone, so entries with equal names collapse to the first one
   * added. For example, two items named x that come from different members leave only one x.
   */
  public void sortExported() {
    if (myUsedExported.isEmpty()) {
      return;
    }
    Set<JSStructuralDiagramItem> set = new TreeSet<JSStructuralDiagramItem>(
      (o1, o2) -> Comparing.compare(o1.myName, o2.myName));
    set.addAll(myUsedExported);
    myUsedExported.clear();
    myUsedExported.addAll(set);
  }

  /**
   * Equality ignores name, icon, scope and parent. Two items with the same pointer and file flag
   * are equal even when their names differ.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    JSStructuralDiagramItem that = (JSStructuralDiagramItem)o;

    if (myIsFile != that.myIsFile) return false;
    if (!myElementPointer.equals(that.myElementPointer)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = myElementPointer.hashCode();
    result = 31 * result + (myIsFile ? 1 : 0);
    return result;
  }

  public boolean isInScope() {
    return myIsInScope;
  }

  /**
   * Returns this, so the call can be chained straight after the constructor.
   */
  public JSStructuralDiagramItem setInScope(boolean inScope) {
    myIsInScope = inScope;

    return this;
  }

  public JSStructuralDiagramItem getParent() {
    return myParent;
  }

  public JSStructuralDiagramItem setParent(JSStructuralDiagramItem parent) {
    myParent = parent;
    return this;
  }

  public Icon getIcon() {
    return myIcon;
  }

  public void setIcon(Icon icon) {
    myIcon = icon;
  }
}
