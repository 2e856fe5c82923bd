// Stand-in for the host IDE's API.
package com.intellij.diagram;

import com.intellij.diagram.presentation.DiagramLineType;
import org.jetbrains.annotations.NotNull;

import java.awt.Shape;

public class DiagramRelationshipInfoAdapter implements DiagramRelationshipInfo {
  private final String myLabel;
  private final DiagramLineType myLineType;

  public DiagramRelationshipInfoAdapter(@NotNull String label, @NotNull DiagramLineType lineType) {
    myLabel = label;
    myLineType = lineType;
  }

  @Override
  public String getLabel() {
    return myLabel;
  }

  @Override
  public DiagramLineType getLineType() {
    return myLineType;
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
