// Stand-in for the host IDE's API.
package com.intellij.openapi.roots.ui.componentsList.layout;

import java.awt.*;

/** Lays the components out top to bottom, each as wide as the container. */
public class VerticalStackLayout implements LayoutManager {
  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
  }

  public void layoutContainer(Container parent) {
    Insets insets = parent.getInsets();
    int y = insets.top;
    for (Component c : parent.getComponents()) {
      if (!c.isVisible()) continue;
      int h = c.getPreferredSize().height;
      c.setBounds(insets.left, y, parent.getWidth() - insets.left - insets.right, h);
      y += h;
    }
  }

  public Dimension preferredLayoutSize(Container parent) {
    int w = 0, h = 0;
    for (Component c : parent.getComponents()) {
      if (!c.isVisible()) continue;
      w = Math.max(w, c.getPreferredSize().width);
      h += c.getPreferredSize().height;
    }
    Insets insets = parent.getInsets();
    return new Dimension(w + insets.left + insets.right, h + insets.top + insets.bottom);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
  }
}
