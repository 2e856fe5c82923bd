// Stand-in for the host IDE's API.
package com.intellij.database.view.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.*;
import java.awt.BorderLayout;

/** A strip that shows the last error. */
public class ErrorNotificationWrapperPanel extends JPanel {
  private final JLabel myLabel = new JLabel();

  public ErrorNotificationWrapperPanel() {
    super(new BorderLayout());
    add(myLabel, BorderLayout.CENTER);
  }

  public void reportError(@NotNull Throwable t) {
    myLabel.setText(String.valueOf(t.getMessage()));
  }
}
