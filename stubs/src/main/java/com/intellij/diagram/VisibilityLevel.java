// Stand-in for the host IDE's API.
package com.intellij.diagram;

import org.jetbrains.annotations.NotNull;

public class VisibilityLevel {
  private final String myDisplayName;

  public VisibilityLevel(@NotNull String displayName) {
    myDisplayName = displayName;
  }

  @NotNull
  public String getDisplayName() {
    return myDisplayName;
  }

  @Override
  public String toString() {
    return myDisplayName;
  }
}
