// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.NotNull;

public interface JSType {
  @NotNull
  String getTypeText();
}
