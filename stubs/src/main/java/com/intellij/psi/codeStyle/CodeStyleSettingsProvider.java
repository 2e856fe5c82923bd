// Stand-in for the host IDE's API.
package com.intellij.psi.codeStyle;

import org.jetbrains.annotations.*;

/** Registered as com.intellij.codeStyleSettingsProvider: gives each code style its language's own options. */
public abstract class CodeStyleSettingsProvider {
  @Nullable
  public CustomCodeStyleSettings createCustomSettings(@NotNull CodeStyleSettings settings) {
    return null;
  }
}
