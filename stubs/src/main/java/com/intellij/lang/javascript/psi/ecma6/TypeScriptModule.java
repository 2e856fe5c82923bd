// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;

/** {@code namespace N {...}} or {@code module M {...}}. */
public interface TypeScriptModule extends JSAttributeListOwner {
  /** Whether the module is a namespace inside the file rather than an external module declaration. */
  boolean isInternal();
}
