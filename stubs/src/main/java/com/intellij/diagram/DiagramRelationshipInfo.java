// Stand-in for the host IDE's API.
package com.intellij.diagram;

import java.awt.*;

/** How an edge is drawn: its line and the arrows at its ends. */
public interface DiagramRelationshipInfo {
  Shape NONE = new Polygon();
  Shape STANDARD = new Polygon(new int[]{0, -10, -10}, new int[]{0, -5, 5}, 3);

  Shape getStartArrow();

  Shape getEndArrow();
}
