// Stand-in for the host IDE's API.
package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSNamedElement;

public interface ES6ImportSpecifierAlias extends JSNamedElement {
}
