// Stand-in for the host IDE's API.
package com.intellij.ui;

import javax.swing.UIManager;
import java.awt.Color;

public class UI {
  /** The look and feel's color of that name; blue for a link when it has none. */
  public static Color getColor(String id) {
    Color color = UIManager.getColor(id);
    return color != null ? color : Color.BLUE;
  }
}
