// Stand-in for the host IDE's API.
package com.intellij.openapi.ui;

import org.jetbrains.annotations.*;

import javax.swing.JComponent;

public class ValidationInfo {
  public final String message;
  public final JComponent component;

  public ValidationInfo(@NotNull String message, @Nullable JComponent component) {
    this.message = message;
    this.component = component;
  }
}
