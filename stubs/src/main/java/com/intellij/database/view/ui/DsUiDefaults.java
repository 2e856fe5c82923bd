// Stand-in for the host IDE's API.
package com.intellij.database.view.ui;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class DsUiDefaults {
  public static final Border DEFAULT_PANEL_BORDER = BorderFactory.createEmptyBorder(8, 8, 8, 8);
}
