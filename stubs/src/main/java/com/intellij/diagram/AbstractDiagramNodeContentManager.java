// Stand-in for the host IDE's API.
package com.intellij.diagram;

import java.util.*;

public abstract class AbstractDiagramNodeContentManager implements DiagramNodeContentManager {
  private final Set<DiagramCategory> myEnabled = new HashSet<>();

  public void setEnabled(DiagramCategory category, boolean enabled) {
    if (enabled) myEnabled.add(category);
    else myEnabled.remove(category);
  }

  @Override
  public boolean isCategoryEnabled(DiagramCategory category) {
    return myEnabled.contains(category);
  }
}
