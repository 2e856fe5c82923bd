// Stand-in for the host IDE's API.
package com.intellij.ui;

import javax.swing.*;

/** Shares the space between its two components by a proportion, half, from the first layout on. */
public class JBSplitter extends JSplitPane {
  private boolean myShared;

  public JBSplitter(boolean vertical) {
    super(vertical ? VERTICAL_SPLIT : HORIZONTAL_SPLIT);
    setResizeWeight(0.5);
  }

  public void setFirstComponent(JComponent component) {
    setLeftComponent(component);
  }

  public void setSecondComponent(JComponent component) {
    setRightComponent(component);
  }

  @Override
  public void doLayout() {
    if (!myShared && getWidth() > 0 && getHeight() > 0) {
      myShared = true;
      setDividerLocation(0.5);
    }
    super.doLayout();
  }
}
