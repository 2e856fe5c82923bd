// Stand-in for the host IDE's API.
package com.intellij.openapi.graph.settings;

import com.intellij.openapi.graph.layout.organic.SmartOrganicLayouter;
import org.jetbrains.annotations.NotNull;

/** The layout settings of one graph. */
public class GraphSettings {
  private final SmartOrganicLayouter myOrganicLayouter = new SmartOrganicLayouter();

  @NotNull
  public SmartOrganicLayouter getOrganicLayouter() {
    return myOrganicLayouter;
  }
}
