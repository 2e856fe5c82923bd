// Stand-in for the host IDE's API.
package com.intellij.diagram;

import com.intellij.openapi.project.Project;
import com.intellij.ui.*;
import org.jetbrains.annotations.Nullable;

import java.awt.Color;

public class DiagramColorManagerBase implements DiagramColorManager {
  @Override
  public Color getNodeHeaderColor(DiagramBuilder builder, @Nullable DiagramNode node) {
    return Gray._220;
  }

  @Override
  public Color getNodeForegroundColor(boolean selected) {
    return JBColor.black;
  }

  @Override
  public Color getNodeBackground(Project project, Object element, boolean selected) {
    return JBColor.WHITE;
  }

  @Override
  public Color getEdgeColor(DiagramEdge edge) {
    return JBColor.gray;
  }

  @Override
  public Color getToolbarColor() {
    return Gray._240;
  }
}
