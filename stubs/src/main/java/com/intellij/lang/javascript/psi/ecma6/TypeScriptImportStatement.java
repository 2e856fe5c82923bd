// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;

/** {@code import x = require('m');} */
public interface TypeScriptImportStatement extends JSAttributeListOwner {
}
