// Stand-in for the host IDE's API.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.*;
import java.awt.BorderLayout;

/** Edits a command line as one string. */
public class RawCommandLineEditor extends JPanel {
  private final JTextField myTextField = new JTextField(30);

  public RawCommandLineEditor() {
    super(new BorderLayout());
    add(myTextField, BorderLayout.CENTER);
  }

  @NotNull
  public String getText() {
    return myTextField.getText();
  }

  public void setText(String text) {
    myTextField.setText(text);
  }

  public RawCommandLineEditor(java.util.function.Function<String, java.util.List<String>> splitter,
                              java.util.function.Function<java.util.List<String>, String> joiner) {
    // Ignores both functions; the IDE's editor splits and joins text with them.
    this();
  }

  public void setDialogCaption(String caption) {
  }
}
