/*
 * Draws a solid, unlabeled edge between two diagram nodes, with the standard arrow shape at its
 * start end and none at its end. Callers record module links through links and may set a color and
 * a provider name. The tooltip lists the recorded links.
 */
package com.intellij.lang.javascript.modules.diagramm;

import com.intellij.diagram.DiagramEdgeBase;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramRelationshipInfoAdapter;
import com.intellij.diagram.presentation.DiagramLineType;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.xml.util.XmlStringUtil;

import java.awt.Color;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSStructuralUiEdge extends DiagramEdgeBase<JSStructuralDiagramItem> {
  private final List<Pair<String, String>> myLinks = new ArrayList<>();
  private Color myColor;
  /**
   * Appended in parentheses after the last link in the tooltip, and left out when null.
   */
  private String myProviderName;

  public JSStructuralUiEdge(@NotNull DiagramNode<JSStructuralDiagramItem> source, @NotNull DiagramNode<JSStructuralDiagramItem> target) {
    super(source, target, new DiagramRelationshipInfoAdapter("", DiagramLineType.SOLID) {
      @Override
      public Shape getStartArrow() {
        return STANDARD;
      }

      @Override
      public Shape getEndArrow() {
        return NONE;
      }
    });
  }

  /**
   * Pairs are appended in call order, duplicates included. The tooltip shows them; equality is
   * the base edge's, so later links for the same two nodes go to the one stored edge.
   */
  public void links(String source, String target) {
    myLinks.add(Pair.create(source, target));
  }

  @Nullable
  @Override
  public String getTooltip() {
    if (myLinks.isEmpty()) return null;
    // A pair whose two sides are equal is shown once, otherwise as source->target. For links (a,b)
    // then (c,c) and provider p, the body is a->b<br/>c (p) before HTML wrapping.
    List<String> parts = myLinks.stream().map(l -> l.getFirst().equals(l.getSecond()) ? l.getFirst(): (l.getFirst() + "->" + l.getSecond())).collect(Collectors.toList());
    return XmlStringUtil.wrapInHtml(StringUtil.join(parts, "<br/>") + (myProviderName != null ? " ("+myProviderName+")" : ""));
  }

  /**
   * Equality is the base edge's. Links, color and provider name are left out.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    if (!super.equals(o)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    // Matches super.equals, so edges that are equal by the base rule hash alike.
    return super.hashCode();
  }


  /**
   * Only stored here; this class never reads it, and getColor returns null until it is set.
   */
  public void setColor(Color color) {
    myColor = color;
  }

  public Color getColor() {
    return myColor;
  }

  public void setProviderName(String providerName) {
    myProviderName = providerName;
  }
}
