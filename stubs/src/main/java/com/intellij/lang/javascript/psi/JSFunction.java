// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;

public interface JSFunction extends JSNamedElement, JSAttributeListOwner {
  boolean isAsync();

  JSParameter[] getParameterVariables();
}
