// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.diagram;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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
