// Stand-in for the host IDE's API.
package com.intellij.webcore.libraries.ui;

import javax.swing.*;
import java.awt.image.BufferedImage;

public class ScriptingLibraryIcons {
  /**
   * Both are blank transparent images, unlike the platform's drawn icons.
   */
  public static final Icon CHECKED_ICON = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
  public static final Icon UNCHECKED_ICON = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
}
