// Stand-in for the host IDE's API.
package com.intellij.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.popup.Balloon;
import com.intellij.ui.awt.RelativePoint;
import org.jetbrains.annotations.NotNull;

import javax.swing.*;
import java.awt.*;

/** A hint with a "Got it" button; the callback runs when the user presses it. */
public class GotItMessage {
  private final String myTitle;
  private final String myMessage;
  private Runnable myCallback;
  private Disposable myDisposable;

  private GotItMessage(@NotNull String title, @NotNull String message) {
    myTitle = title;
    myMessage = message;
  }

  @NotNull
  public static GotItMessage createMessage(@NotNull String title, @NotNull String message) {
    return new GotItMessage(title, message);
  }

  @NotNull
  public GotItMessage setCallback(@NotNull Runnable callback) {
    myCallback = callback;
    return this;
  }

  @NotNull
  public GotItMessage setDisposable(@NotNull Disposable disposable) {
    myDisposable = disposable;
    return this;
  }

  /**
   * Unlike the platform's balloon, the position and the disposable are ignored here: the window's
   * corner goes at the point, and disposing does not close it.
   */
  public void show(@NotNull RelativePoint point, @NotNull Balloon.Position position) {
    JWindow window = new JWindow(SwingUtilities.getWindowAncestor(point.getComponent()));
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JLabel("<html><b>" + myTitle + "</b><br/>" + myMessage + "</html>"), BorderLayout.CENTER);
    JButton button = new JButton("Got it");
    button.addActionListener(e -> {
      window.dispose();
      if (myCallback != null) myCallback.run();
    });
    panel.add(button, BorderLayout.SOUTH);
    window.setContentPane(panel);
    window.pack();
    Point location = new Point(point.getPoint());
    SwingUtilities.convertPointToScreen(location, point.getComponent());
    window.setLocation(location);
    window.setVisible(true);
  }
}
