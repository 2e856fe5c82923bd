// Stand-in for the host IDE's API.
package com.intellij.openapi.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.*;
import java.awt.BorderLayout;

/** A text field with a browse button beside it. */
public class TextFieldWithBrowseButton extends JPanel {
  private final JTextField myTextField = new JTextField(30);

  public TextFieldWithBrowseButton() {
    super(new BorderLayout());
    add(myTextField, BorderLayout.CENTER);
    add(new JButton("..."), BorderLayout.EAST);
  }

  @NotNull
  public String getText() {
    return myTextField.getText();
  }

  public void setText(String text) {
    myTextField.setText(text);
  }

  /** The listener is told of a file chosen with the browse button. */
  public void addBrowseFolderListener(@NotNull TextBrowseFolderListener listener) {
  }
}
