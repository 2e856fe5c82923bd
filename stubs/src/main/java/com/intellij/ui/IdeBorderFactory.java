// Stand-in for the host IDE's API.
package com.intellij.ui;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Borders are unscaled here, unlike the platform's HiDPI-scaled ones.
 */
public class IdeBorderFactory {
  public static Border createEmptyBorder(int thickness) {
    return BorderFactory.createEmptyBorder(thickness, thickness, thickness, thickness);
  }

  public static Border createEmptyBorder(int top, int left, int bottom, int right) {
    return BorderFactory.createEmptyBorder(top, left, bottom, right);
  }
}
