// Stand-in for the host IDE's API.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.*;
import java.awt.Color;

/** A banner: an icon, a text and a row of links. */
public class EditorNotificationPanel extends JPanel {
  public final JLabel myLabel = new JLabel();
  public final JPanel myLinksPanel = new JPanel();

  public EditorNotificationPanel(@NotNull Color background) {
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    setBackground(background);
    add(myLabel);
    add(myLinksPanel);
  }

  public void setText(@NotNull String text) {
    myLabel.setText(text);
  }

  @NotNull
  public EditorNotificationPanel icon(@NotNull Icon icon) {
    myLabel.setIcon(icon);
    return this;
  }

  /** A link that runs {@code action} when clicked. */
  @NotNull
  public JButton createActionLabel(@NotNull String text, @NotNull Runnable action) {
    JButton link = new JButton(text);
    link.addActionListener(e -> action.run());
    myLinksPanel.add(link);
    return link;
  }
}
