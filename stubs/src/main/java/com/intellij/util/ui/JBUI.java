// Stand-in for the host IDE's API.
package com.intellij.util.ui;

import org.jetbrains.annotations.NotNull;

import java.awt.Color;
import javax.swing.border.*;

public class JBUI {
  public static class Fonts {
    public static java.awt.Font smallFont() {
      java.awt.Font font = javax.swing.UIManager.getFont("Label.font");
      return font.deriveFont(font.getSize2D() - 2);
    }
  }

  public static class Borders {
    @NotNull
    public static Border empty() {
      return new EmptyBorder(0, 0, 0, 0);
    }

    @NotNull
    public static Border customLine(@NotNull Color color) {
      return customLine(color, 1, 1, 1, 1);
    }

    @NotNull
    public static Border customLine(@NotNull Color color, int top, int left, int bottom, int right) {
      return new MatteBorder(top, left, bottom, right, color);
    }
  }

  public static java.awt.Dimension size(int width, int height) {
    return new java.awt.Dimension(width, height);
  }

  public static int scale(int i) {
    // Returns the value unscaled; the platform multiplies it by the IDE's UI scale factor.
    return i;
  }
}
