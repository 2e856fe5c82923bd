// Stand-in for the host IDE's API.
package com.intellij.javascript.nodejs.interpreter;

import org.jetbrains.annotations.NotNull;

public interface NodeJsInterpreter {
  @NotNull
  String getReferenceName();

  @NotNull
  String getPresentableName();
}
