// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/** for-in, and the loops over values (for-of, for each) for which isForEach holds. */
public interface JSForInStatement extends JSStatement {
  boolean isForEach();

  @Nullable
  JSVarStatement getVarDeclaration();

  @Nullable
  JSExpression getCollectionExpression();

  @Nullable
  JSStatement getBody();
}
