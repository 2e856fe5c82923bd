// Stand-in for the host IDE's API.
package com.intellij.ui;

import com.intellij.openapi.Disposable;

import javax.swing.*;

public class TabbedPaneWrapper {
  private final JTabbedPane myPane = new JTabbedPane();

  /**
   * Ignores the parent; the IDE's wrapper follows its disposal.
   */
  public TabbedPaneWrapper(Disposable parent) {
  }

  public void insertTab(String title, Icon icon, JComponent component, String tip, int index) {
    myPane.insertTab(title, icon, component, tip, index);
  }

  public int getSelectedIndex() {
    return myPane.getSelectedIndex();
  }

  public void setSelectedIndex(int index) {
    myPane.setSelectedIndex(index);
  }

  public JComponent getComponent() {
    return myPane;
  }
}
