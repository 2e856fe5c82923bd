// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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
