// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.JSNamedElement;
import org.jetbrains.annotations.Nullable;

public interface JSClass extends JSNamedElement {
  @Nullable
  String getQualifiedName();
}
