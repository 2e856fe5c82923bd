// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.database.view.editors;

import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JTextArea;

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
