// Stand-in for the host IDE's API.
package com.intellij.diagram;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

import java.awt.Color;

public interface DiagramColorManager {
  Color getNodeHeaderColor(DiagramBuilder builder, @Nullable DiagramNode node);

  Color getNodeForegroundColor(boolean selected);

  Color getNodeBackground(Project project, Object element, boolean selected);

  Color getEdgeColor(DiagramEdge edge);

  Color getToolbarColor();
}
