// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.JSElement;
import org.jetbrains.annotations.Nullable;

public interface JSAttributeListOwner extends JSElement {
  @Nullable
  JSAttributeList getAttributeList();
}
