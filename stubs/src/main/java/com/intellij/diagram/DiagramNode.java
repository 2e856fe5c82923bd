// Stand-in for the host IDE's API.
package com.intellij.diagram;

import org.jetbrains.annotations.*;

import javax.swing.Icon;

public interface DiagramNode<T> {
  @NotNull
  T getIdentifyingElement();

  @Nullable
  String getTooltip();

  @Nullable
  Icon getIcon();

  @NotNull
  BaseDiagramProvider<T> getProvider();
}
