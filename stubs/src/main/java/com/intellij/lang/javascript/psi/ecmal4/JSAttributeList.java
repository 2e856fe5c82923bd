// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.JSElement;
import org.jetbrains.annotations.Nullable;

/** The modifiers of a declaration. */
public interface JSAttributeList extends JSElement {
  enum AccessType {
    PACKAGE_LOCAL, PUBLIC, PROTECTED, PRIVATE
  }

  @Nullable
  AccessType getExplicitAccessType();
}
