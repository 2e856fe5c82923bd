// Stand-in for the host IDE's API.
package com.intellij.uml.core.renderers;

import com.intellij.diagram.DiagramBuilder;
import com.intellij.openapi.graph.view.NodeRealizer;
import com.intellij.openapi.util.ModificationTracker;
import org.jetbrains.annotations.NotNull;

import javax.swing.JPanel;

/** Draws the nodes of a diagram; {@link #tuneNode} adjusts a node's component before it is drawn. */
public class DefaultUmlRenderer {
  private final DiagramBuilder myBuilder;
  private final ModificationTracker myTracker;

  public DefaultUmlRenderer(@NotNull DiagramBuilder builder, @NotNull ModificationTracker tracker) {
    myBuilder = builder;
    myTracker = tracker;
  }

  public void tuneNode(NodeRealizer realizer, JPanel wrapper) {
  }
}
