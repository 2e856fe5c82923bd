// Stand-in for the host IDE's API.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.JLabel;

/** A label whose text is built from fragments. */
public class SimpleColoredComponent extends JLabel {
  public void clear() {
    setText("");
  }

  @NotNull
  public SimpleColoredComponent append(@NotNull String fragment) {
    return append(fragment, SimpleTextAttributes.REGULAR_ATTRIBUTES);
  }

  @NotNull
  public SimpleColoredComponent append(@NotNull String fragment, @NotNull SimpleTextAttributes attributes) {
    setText(getText() + fragment);
    return this;
  }
}
