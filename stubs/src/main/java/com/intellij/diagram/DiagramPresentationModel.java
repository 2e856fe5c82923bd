// Stand-in for the host IDE's API.
package com.intellij.diagram;

import com.intellij.diagram.presentation.DiagramState;
import com.intellij.openapi.graph.view.*;
import org.jetbrains.annotations.NotNull;

import java.util.Map;

/** How a diagram shows its model: settings, node realizers, tooltips. */
public abstract class DiagramPresentationModel {
  private final DiagramState myPresentation = new DiagramState();
  private DiagramBuilder myBuilder;

  void setBuilder(@NotNull DiagramBuilder builder) {
    myBuilder = builder;
  }

  public DiagramBuilder getBuilder() {
    return myBuilder;
  }

  @NotNull
  public DiagramState getPresentation() {
    return myPresentation;
  }

  public boolean allowChangeVisibleCategories() {
    return true;
  }

  public void customizeSettings(Graph2DView view, EditMode editMode) {
  }

  @NotNull
  public NodeRealizer getNodeRealizer(DiagramNode node) {
    for (Map.Entry<com.intellij.openapi.graph.base.Node, DiagramNode<?>> entry : myBuilder.getGraphNodes().entrySet()) {
      if (entry.getValue() == node) return new NodeRealizer(entry.getKey());
    }
    throw new IllegalArgumentException("Not a node of this diagram: " + node);
  }

  public String getNodeTooltip(DiagramNode node) {
    return node.getTooltip();
  }

  public String getEdgeTooltip(DiagramEdge edge) {
    return null;
  }
}
