// Stand-in for the host IDE's API.
package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSStatement;
import org.jetbrains.annotations.*;

/** {@code import d, {x as y} from 'm';} */
public interface ES6ImportDeclaration extends JSStatement {
  @Nullable
  ES6FromClause getFromClause();

  @NotNull
  ES6ImportedBinding[] getImportedBindings();

  @NotNull
  ES6ImportSpecifier[] getImportSpecifiers();
}
