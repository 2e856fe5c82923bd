// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.*;

/** {@code do { ... }} as an expression: its value is the last statement's. */
public interface ES6DoExpression extends JSExpression {
  JSStatement[] getStatements();
}
