// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.Nullable;

/** {@code await x}, {@code !x}, {@code -x}... */
public interface JSPrefixExpression extends JSExpression {
  @Nullable
  IElementType getOperationSign();

  @Nullable
  JSExpression getExpression();
}
