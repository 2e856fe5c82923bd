// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.*;

public interface JSCallExpression extends JSExpression {
  @Nullable
  JSExpression getMethodExpression();

  @Nullable
  JSArgumentList getArgumentList();

  @NotNull
  JSExpression[] getArguments();

  boolean isRequireCall();

  boolean isDefineCall();
}
