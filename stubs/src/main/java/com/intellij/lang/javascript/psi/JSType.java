// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.NotNull;

public interface JSType {
  @NotNull
  String getTypeText();
}
