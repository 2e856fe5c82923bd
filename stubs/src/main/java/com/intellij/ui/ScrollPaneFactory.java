// Stand-in for the host IDE's API.
package com.intellij.ui;

import javax.swing.JScrollPane;
import java.awt.Component;

public class ScrollPaneFactory {
  public static JScrollPane createScrollPane(Component view) {
    return new JScrollPane(view);
  }
}
