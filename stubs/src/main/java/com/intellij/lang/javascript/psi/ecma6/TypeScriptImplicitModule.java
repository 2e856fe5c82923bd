// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;

/** The module that a declaration file forms by itself. */
public interface TypeScriptImplicitModule extends JSElement {
}
