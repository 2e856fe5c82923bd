// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.ui;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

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
