// Stand-in for the host IDE's API.
package com.intellij.diagram;

import com.intellij.diagram.presentation.DiagramState;

public interface DiagramNodeContentManager {
  boolean isInCategory(Object element, DiagramCategory category, DiagramState presentation);

  DiagramCategory[] getContentCategories();
}
