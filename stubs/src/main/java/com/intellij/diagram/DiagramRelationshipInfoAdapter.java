// Stand-in for the host IDE's API.
package com.intellij.diagram;

import com.intellij.diagram.presentation.DiagramLineType;
import org.jetbrains.annotations.NotNull;

import java.awt.Shape;

public class DiagramRelationshipInfoAdapter implements DiagramRelationshipInfo {
  /**
   * This stub drops the label and line type, unlike the IDE's adapter, which keeps them.
   */
  public DiagramRelationshipInfoAdapter(@NotNull String label, @NotNull DiagramLineType lineType) {
  }

  @Override
  public Shape getStartArrow() {
    return NONE;
  }

  @Override
  public Shape getEndArrow() {
    return NONE;
  }
}
