// Stand-in for the host IDE's API.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import java.awt.Color;

/** A colour with a variant for dark themes; the light one is shown here. */
public class JBColor extends Color {
  public static final JBColor black = new JBColor(Color.black, Color.white);
  public static final JBColor gray = new JBColor(Color.gray, Color.gray);
  public static final JBColor WHITE = new JBColor(Color.white, Color.black);

  private final Color myDarkColor;

  public JBColor(int rgb, int darkRGB) {
    this(new Color(rgb), new Color(darkRGB));
  }

  public JBColor(@NotNull Color regular, @NotNull Color dark) {
    super(regular.getRGB(), regular.getAlpha() != 255);
    myDarkColor = dark;
  }
}
