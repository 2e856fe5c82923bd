// Stand-in for the host IDE's API.
package com.intellij.diagram.extras;

import com.intellij.diagram.*;
import com.intellij.diagram.components.DiagramNodeContainer;
import com.intellij.openapi.graph.layout.Layouter;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.*;

import java.awt.Point;
import java.util.List;
import javax.swing.*;

/** Data for actions on selected nodes, node components and the layouter of a diagram. */
public class DiagramExtras<T> {
  @Nullable
  public Object getData(String dataId, List<DiagramNode<T>> nodes, DiagramBuilder builder) {
    return null;
  }

  @NotNull
  public JComponent createNodeComponent(DiagramNode<T> node, DiagramBuilder builder, Point basePoint, JPanel wrapper) {
    return new DiagramNodeContainer(node, builder, basePoint);
  }

  @Nullable
  public Layouter getCustomLayouter(Graph2D graph, Project project) {
    return null;
  }
}
