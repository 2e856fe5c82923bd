// Stand-in for the host IDE's API.
package com.intellij.ui.components.panels;

import javax.swing.JComponent;

public class NonOpaquePanel {
  public static void setTransparent(JComponent component) {
    component.setOpaque(false);
  }
}
