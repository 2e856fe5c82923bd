// Stand-in for the host IDE's API.
package com.intellij.diagram;

import org.jetbrains.annotations.Nullable;

import java.util.Comparator;

public interface DiagramVisibilityManager {
  VisibilityLevel[] getVisibilityLevels();

  @Nullable
  VisibilityLevel getVisibilityLevel(Object element);

  Comparator<VisibilityLevel> getComparator();

  boolean isRelayoutNeeded();
}
