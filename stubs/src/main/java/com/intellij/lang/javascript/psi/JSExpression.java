// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi;

public interface JSExpression extends JSElement {
  JSExpression[] EMPTY_ARRAY = new JSExpression[0];
}
