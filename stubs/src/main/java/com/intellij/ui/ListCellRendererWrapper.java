// Stand-in for the host IDE's API.
package com.intellij.ui;

import javax.swing.*;
import java.awt.Component;

public abstract class ListCellRendererWrapper<T> implements ListCellRenderer<T> {
  private final DefaultListCellRenderer myRenderer = new DefaultListCellRenderer();

  @Override
  public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean selected, boolean hasFocus) {
    myRenderer.getListCellRendererComponent(list, value, index, selected, hasFocus);
    customize(list, value, index, selected, hasFocus);
    return myRenderer;
  }

  public abstract void customize(JList list, T value, int index, boolean selected, boolean hasFocus);

  /**
   * Only text can be set here; the platform wrapper also sets icons, colours and tooltips.
   */
  public void setText(String text) {
    myRenderer.setText(text);
  }
}
