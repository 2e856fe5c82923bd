// Stand-in for the host IDE's API.
package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.psi.ResolveResult;
import org.jetbrains.annotations.*;

/** {@code x as y} inside import braces: a reference to the exported member x. */
public interface ES6ImportSpecifier extends JSElement {
  @Nullable
  String getReferenceName();

  @Nullable
  ES6ImportSpecifierAlias getAlias();

  /** The local name: the alias, else the imported name. */
  @Nullable
  String getDeclaredName();

  @NotNull
  ResolveResult[] multiResolve(boolean incompleteCode);
}
