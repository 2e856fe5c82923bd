// Stand-in for the host IDE's API.
package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSElement;
import org.jetbrains.annotations.Nullable;

/** {@code b as c} inside export braces. */
public interface ES6ExportSpecifier extends JSElement {
  @Nullable
  String getReferenceName();

  @Nullable
  ES6ExportSpecifierAlias getAlias();

  com.intellij.psi.ResolveResult[] multiResolve(boolean incompleteCode);
}
