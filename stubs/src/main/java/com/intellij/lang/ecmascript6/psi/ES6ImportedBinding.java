// Stand-in for the host IDE's API.
package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSNamedElement;

/** A default or namespace binding of an import declaration. */
public interface ES6ImportedBinding extends JSNamedElement {
}
