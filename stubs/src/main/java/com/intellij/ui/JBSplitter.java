// Stand-in for the host IDE's API.
package com.intellij.ui;

import javax.swing.*;

public class JBSplitter extends JSplitPane {
  public JBSplitter(boolean vertical) {
    super(vertical ? VERTICAL_SPLIT : HORIZONTAL_SPLIT);
  }

  public void setFirstComponent(JComponent component) {
    setLeftComponent(component);
  }

  public void setSecondComponent(JComponent component) {
    setRightComponent(component);
  }
}
