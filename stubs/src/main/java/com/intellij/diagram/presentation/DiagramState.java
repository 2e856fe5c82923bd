// Stand-in for the host IDE's API.
package com.intellij.diagram.presentation;

import com.intellij.diagram.DiagramCategory;
import org.jetbrains.annotations.NotNull;

import java.util.*;

/** What a diagram currently shows. */
public class DiagramState {
  private final Set<DiagramCategory> myEnabledCategories = new HashSet<>();

  public void setCategoryEnabled(@NotNull DiagramCategory category, boolean enabled) {
    if (enabled) myEnabledCategories.add(category);
    else myEnabledCategories.remove(category);
  }

  public boolean isCategoryEnabled(@NotNull DiagramCategory category) {
    return myEnabledCategories.contains(category);
  }
}
