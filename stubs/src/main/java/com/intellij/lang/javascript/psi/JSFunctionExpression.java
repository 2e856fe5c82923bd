// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.lang.javascript.psi;

public interface JSFunctionExpression extends JSFunction, JSExpression {
}
