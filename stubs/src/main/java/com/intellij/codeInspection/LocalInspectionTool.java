// Stand-in for the host IDE's API.
package com.intellij.codeInspection;

import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

/** An inspection registered as {@code com.intellij.localInspection}; its settings page is its options panel. */
public abstract class LocalInspectionTool {
  @Nullable
  public JComponent createOptionsPanel() {
    return null;
  }
}
