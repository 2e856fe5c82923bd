// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

public class JSTypeEvaluationResult {
  private final JSType myType;

  public JSTypeEvaluationResult(@Nullable JSType type) {
    myType = type;
  }

  @Nullable
  public JSType getType() {
    return myType;
  }
}
