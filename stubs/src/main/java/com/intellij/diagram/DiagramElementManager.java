// Stand-in for the host IDE's API.
package com.intellij.diagram;

import com.intellij.diagram.presentation.DiagramState;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.ui.SimpleColoredText;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

/** What a diagram's elements are: the node for the current selection, titles, rows, icons. */
public interface DiagramElementManager<T> {
  @Nullable
  T findInDataContext(DataContext context);

  boolean isAcceptableAsNode(Object element);

  Object[] getNodeItems(T parent);

  @Nullable
  String getElementTitle(T element);

  @Nullable
  SimpleColoredText getItemName(Object element, DiagramState presentation);

  @Nullable
  Icon getItemIcon(Object element, DiagramState presentation);

  @Nullable
  String getNodeTooltip(T element);
}
