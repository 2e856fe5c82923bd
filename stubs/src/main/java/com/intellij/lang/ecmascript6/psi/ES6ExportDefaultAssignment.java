// Stand-in for the host IDE's API.
package com.intellij.lang.ecmascript6.psi;

import org.jetbrains.annotations.Nullable;

/** {@code export default x;} */
public interface ES6ExportDefaultAssignment extends JSExportAssignment {
  /** The name the default export refers to, when it is a plain reference. */
  @Nullable
  String getInitializerReference();
}
