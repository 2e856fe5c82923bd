// Stand-in for the host IDE's API.
package com.intellij.diagram;

import org.jetbrains.annotations.*;

import java.util.Objects;

/** An edge between two nodes; two edges between the same nodes in the same direction are equal. */
public abstract class DiagramEdgeBase<T> implements DiagramEdge<T> {
  private final DiagramNode<T> mySource;
  private final DiagramNode<T> myTarget;

  protected DiagramEdgeBase(@NotNull DiagramNode<T> source, @NotNull DiagramNode<T> target, @NotNull DiagramRelationshipInfo relationship) {
    mySource = source;
    myTarget = target;
  }

  @NotNull
  @Override
  public DiagramNode<T> getSource() {
    return mySource;
  }

  @NotNull
  @Override
  public DiagramNode<T> getTarget() {
    return myTarget;
  }

  @Nullable
  public String getTooltip() {
    return null;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    DiagramEdgeBase<?> edge = (DiagramEdgeBase<?>)o;
    return mySource.equals(edge.mySource) && myTarget.equals(edge.myTarget);
  }

  @Override
  public int hashCode() {
    return Objects.hash(mySource, myTarget);
  }
}
