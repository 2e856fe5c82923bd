// Stand-in for the host IDE's API.
package com.intellij.diagram;

public abstract class AbstractDiagramNodeContentManager implements DiagramNodeContentManager {
  public void setEnabled(DiagramCategory category, boolean enabled) {
  }
}
