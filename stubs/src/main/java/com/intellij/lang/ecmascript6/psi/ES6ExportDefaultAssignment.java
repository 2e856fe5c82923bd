// Stand-in for the host IDE's API.
package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSStatement;
import org.jetbrains.annotations.Nullable;

/** {@code export default x;} */
public interface ES6ExportDefaultAssignment extends JSStatement {
  /** The name the default export refers to, when it is a plain reference. */
  @Nullable
  String getInitializerReference();
}
