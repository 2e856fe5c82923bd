// Stand-in for the host IDE's API.
package com.intellij.diagram;

import org.jetbrains.annotations.*;

import javax.swing.Icon;

public class DiagramCategory {
  private final String myName;
  private final Icon myIcon;

  public DiagramCategory(@NotNull String name, @Nullable Icon icon) {
    myName = name;
    myIcon = icon;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @Nullable
  public Icon getIcon() {
    return myIcon;
  }
}
