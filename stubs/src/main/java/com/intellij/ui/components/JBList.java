// Stand-in for the host IDE's API.
package com.intellij.ui.components;

import org.jetbrains.annotations.NotNull;

import javax.swing.*;
import java.util.Collection;

public class JBList<E> extends JList<E> {
  private String myEmptyText = "";

  /** Shows a copy of the items, in a {@link DefaultListModel}. */
  public JBList(@NotNull Collection<? extends E> items) {
    super(new DefaultListModel<>());
    ((DefaultListModel<E>)getModel()).addAll(items);
  }

  public void setEmptyText(@NotNull String text) {
    myEmptyText = text;
  }
}
