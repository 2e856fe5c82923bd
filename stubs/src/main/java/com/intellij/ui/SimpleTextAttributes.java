// Stand-in for the host IDE's API.
package com.intellij.ui;

import java.awt.Color;

public class SimpleTextAttributes {
  public static final SimpleTextAttributes REGULAR_ATTRIBUTES = new SimpleTextAttributes(null);
  public static final SimpleTextAttributes REGULAR_ITALIC_ATTRIBUTES = new SimpleTextAttributes(null);
  public static final SimpleTextAttributes LINK_ATTRIBUTES = new SimpleTextAttributes(Color.BLUE);

  /**
   * Ignores the color, unlike the IDE's class.
   */
  public SimpleTextAttributes(Color fgColor) {
  }
}
