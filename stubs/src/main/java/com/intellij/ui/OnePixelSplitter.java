// Stand-in for the host IDE's API.
package com.intellij.ui;

public class OnePixelSplitter extends JBSplitter {
  public OnePixelSplitter(boolean vertical) {
    super(vertical);
    setDividerSize(1);
  }
}
