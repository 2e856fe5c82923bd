// Stand-in for the host IDE's API.
package com.intellij.util.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.*;

/** Lays components out one per row. */
public class FormBuilder {
  private final JPanel myPanel = new JPanel();

  private FormBuilder() {
    myPanel.setLayout(new BoxLayout(myPanel, BoxLayout.Y_AXIS));
  }

  @NotNull
  public static FormBuilder createFormBuilder() {
    return new FormBuilder();
  }

  @NotNull
  public FormBuilder addComponent(@NotNull JComponent component) {
    myPanel.add(component);
    return this;
  }

  @NotNull
  public FormBuilder addLabeledComponent(@NotNull String labelText, @NotNull JComponent component) {
    // Label gets its own row; the platform sets it beside the component.
    myPanel.add(new JLabel(labelText));
    return addComponent(component);
  }

  @NotNull
  public JPanel getPanel() {
    return myPanel;
  }
}
