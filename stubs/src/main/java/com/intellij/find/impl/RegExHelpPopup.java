// Stand-in for the host IDE's API.
package com.intellij.find.impl;

import javax.swing.*;

public class RegExHelpPopup {
  /** Shows a short help on regular expressions next to the component. */
  public static Runnable createRegExLinkRunnable(JComponent component, Object parent) {
    return () -> JOptionPane.showMessageDialog(component, "A Java regular expression: . any character, * repeats, | or, [abc] one of.");
  }
}
