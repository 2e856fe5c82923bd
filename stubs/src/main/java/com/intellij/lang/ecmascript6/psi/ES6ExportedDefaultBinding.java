// Stand-in for the host IDE's API.
package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSNamedElement;

/** The name of {@code export default function f() {}}. */
public interface ES6ExportedDefaultBinding extends JSNamedElement {
}
