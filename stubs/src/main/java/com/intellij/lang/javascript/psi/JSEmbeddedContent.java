// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi;

/** JavaScript inside another language's file, such as an HTML script element. */
public interface JSEmbeddedContent extends JSElement {
}
