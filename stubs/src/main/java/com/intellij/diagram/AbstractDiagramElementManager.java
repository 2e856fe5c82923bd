// Stand-in for the host IDE's API.
package com.intellij.diagram;

import com.intellij.diagram.presentation.DiagramState;

import javax.swing.Icon;

public abstract class AbstractDiagramElementManager<T> implements DiagramElementManager<T> {
  @Override
  public Icon getItemIcon(Object element, DiagramState presentation) {
    return null;
  }
}
