// Stand-in for the host IDE's API.
package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSElement;

/** {@code from 'm'}: its reference resolves to the module. */
public interface ES6FromClause extends JSElement {
}
