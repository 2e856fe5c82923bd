// Stand-in for the host IDE's API.
package com.intellij.openapi.graph.view;

import org.jetbrains.annotations.NotNull;

import javax.swing.*;

public class Graph2DView {
  private final JComponent myComponent = new JPanel();

  @NotNull
  public JComponent getJComponent() {
    return myComponent;
  }
}
