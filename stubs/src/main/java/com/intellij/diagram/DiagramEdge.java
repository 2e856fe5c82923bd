// Stand-in for the host IDE's API.
package com.intellij.diagram;

import org.jetbrains.annotations.NotNull;

public interface DiagramEdge<T> {
  @NotNull
  DiagramNode<T> getSource();

  @NotNull
  DiagramNode<T> getTarget();
}
