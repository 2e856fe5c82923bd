// Stand-in for the host IDE's API.
package com.intellij.database.view.editors;

import org.jetbrains.annotations.NotNull;

import javax.swing.*;

/** Shows the statements that a schema editor will run. */
public class DdlPreview {
  private final JTextArea myText = new JTextArea();

  public DdlPreview() {
    myText.setEditable(false);
  }

  public void setText(@NotNull String text) {
    myText.setText(text);
  }

  @NotNull
  public String getPreviewText() {
    return myText.getText();
  }

  @NotNull
  public JComponent getComponent() {
    return myText;
  }
}
