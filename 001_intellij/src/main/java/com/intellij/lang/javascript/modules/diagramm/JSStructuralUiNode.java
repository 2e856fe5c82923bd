/*
 * A diagram node that wraps one JSStructuralDiagramItem. The item is the node's identity, the
 * tooltip comes from JSModulesDiagramUtils, and the icon comes from the PSI element the item
 * points to.
 */
package com.intellij.lang.javascript.modules.diagramm;

import com.intellij.diagram.DiagramNodeBase;
import com.intellij.openapi.util.Iconable;
import com.intellij.psi.PsiElement;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A diagram node for a file item, with its member rows as the item's children. */
public class JSStructuralUiNode extends DiagramNodeBase<JSStructuralDiagramItem> {
  @NotNull
  private final JSStructuralDiagramItem myItem;

  public JSStructuralUiNode(@NotNull JSStructuralDiagramItem item, @NotNull JSModulesDiagramProvider provider) {
    super(provider);
    myItem = item;
  }

  @NotNull
  @Override
  public JSStructuralDiagramItem getIdentifyingElement() {
    return myItem;
  }

  @Nullable
  @Override
  public String getTooltip() {
    return JSModulesDiagramUtils.getJSStructuralItemTooltip(myItem);
  }

  @Nullable
  @Override
  public Icon getIcon() {
    PsiElement element = myItem.getElementPointer().getElement();
    // The pointer's element may be gone after edits, and the node then shows no icon. The
    // read-status flag lets the icon mark read-only files.
    return element == null ? null : element.getIcon(Iconable.ICON_FLAG_READ_STATUS);
  }
}
