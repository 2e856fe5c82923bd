// Stand-in for the host IDE's API.
package com.intellij.ui.speedSearch;

import com.intellij.ui.SimpleColoredComponent;

import javax.swing.JComponent;

public class SpeedSearchUtil {
  /** Highlights the typed speed-search text; no speed search is typed here. */
  public static void applySpeedSearchHighlighting(JComponent speedSearchEnabledComponent, SimpleColoredComponent coloredComponent,
                                                  boolean mainTextOnly, boolean selected) {
  }
}
