// Stand-in for the host IDE's API.
package com.intellij.openapi.options;

import org.jetbrains.annotations.Nls;

import javax.swing.JComponent;

/** A page of the settings dialog. */
public interface Configurable {
  @Nls
  String getDisplayName();

  JComponent createComponent();

  boolean isModified();

  void apply();

  void reset();
}
