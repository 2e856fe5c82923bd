// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi;

public interface JSBlockStatement extends JSStatement {
}
