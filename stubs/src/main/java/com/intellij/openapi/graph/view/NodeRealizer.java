// Stand-in for the host IDE's API.
package com.intellij.openapi.graph.view;

import com.intellij.openapi.graph.base.Node;
import org.jetbrains.annotations.NotNull;

/** How one node is drawn. */
public class NodeRealizer {
  private final Node myNode;

  public NodeRealizer(@NotNull Node node) {
    myNode = node;
  }

  @NotNull
  public Node getNode() {
    return myNode;
  }
}
