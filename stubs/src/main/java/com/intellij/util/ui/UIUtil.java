// Stand-in for the host IDE's API.
package com.intellij.util.ui;

import javax.swing.*;
import java.awt.*;

public class UIUtil {
  public static void invokeLaterIfNeeded(Runnable runnable) {
    if (SwingUtilities.isEventDispatchThread()) runnable.run();
    else SwingUtilities.invokeLater(runnable);
  }

  public static Color getLabelDisabledForeground() {
    Color color = UIManager.getColor("Label.disabledForeground");
    return color != null ? color : Color.GRAY;
  }

  /** A CSS body rule with the font and color. */
  public static String displayPropertiesToCSS(Font font, Color color) {
    return "body { font-family: " + font.getFamily() + "; font-size: " + font.getSize() + "pt; color: #" +
           String.format("%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue()) + "; }";
  }
}
