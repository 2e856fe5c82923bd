// Stand-in for the host IDE's API.
package com.intellij.diagram.presentation;

import com.intellij.diagram.DiagramCategory;
import org.jetbrains.annotations.NotNull;

/** What a diagram currently shows. */
public class DiagramState {
  public void setCategoryEnabled(@NotNull DiagramCategory category, boolean enabled) {
  }
}
