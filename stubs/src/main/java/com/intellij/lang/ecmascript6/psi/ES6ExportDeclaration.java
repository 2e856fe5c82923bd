// Stand-in for the host IDE's API.
package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSStatement;
import org.jetbrains.annotations.NotNull;

/** {@code export {a, b as c};} */
public interface ES6ExportDeclaration extends JSStatement {
  @NotNull
  ES6ExportSpecifier[] getExportSpecifiers();
}
