// Stand-in for the host IDE's API.
package com.intellij.ui.components;

import com.intellij.openapi.Disposable;

import javax.swing.JPanel;
import java.awt.LayoutManager;

public class JBLoadingPanel extends JPanel {
  public JBLoadingPanel(LayoutManager manager, Disposable parent) {
    super(manager);
  }

  /**
   * Shows no loading icon, unlike the IDE.
   */
  public void startLoading() {
  }

  public void stopLoading() {
  }
}
