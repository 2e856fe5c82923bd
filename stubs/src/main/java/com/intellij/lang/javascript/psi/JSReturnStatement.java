// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

public interface JSReturnStatement extends JSStatement {
  @Nullable
  JSExpression getExpression();
}
