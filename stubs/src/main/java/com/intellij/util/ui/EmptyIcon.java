// Stand-in for the host IDE's API.
package com.intellij.util.ui;

import javax.swing.Icon;
import java.awt.*;

/** Icons are blank placeholders. */
public class EmptyIcon implements Icon {
  public static final Icon ICON_16 = new EmptyIcon(16);

  private final int mySize;

  private EmptyIcon(int size) {
    mySize = size;
  }

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) {
  }

  @Override
  public int getIconWidth() {
    return mySize;
  }

  @Override
  public int getIconHeight() {
    return mySize;
  }
}
