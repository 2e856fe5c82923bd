// Stand-in for the host IDE's API.
package com.intellij.openapi.graph.layout.organic;

import com.intellij.openapi.graph.layout.Layouter;

/** Options of the organic layout. */
public class SmartOrganicLayouter implements Layouter {
  private boolean myNodeEdgeOverlapAvoided;
  private boolean myDeterministic;

  public void setNodeEdgeOverlapAvoided(boolean avoided) {
    myNodeEdgeOverlapAvoided = avoided;
  }

  public void setDeterministic(boolean deterministic) {
    myDeterministic = deterministic;
  }
}
