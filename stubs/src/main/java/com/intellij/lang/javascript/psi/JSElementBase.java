// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi;

/** An element that knows by itself whether it is exported. */
public interface JSElementBase extends JSElement {
  boolean isExported();
}
