// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.intentions;

import com.intellij.lang.javascript.psi.*;
import com.intellij.openapi.util.Pair;
import org.jetbrains.annotations.NotNull;

public class JSConvertToForEachIntention {
  /** The loop variable's name and declaration, or nulls when the loop declares not exactly one. */
  @NotNull
  public static Pair<String, JSVariable> getForInVarName(@NotNull JSForInStatement statement) {
    JSVarStatement declaration = statement.getVarDeclaration();
    JSVariable[] variables = declaration == null ? new JSVariable[0] : declaration.getVariables();
    return variables.length == 1 ? Pair.create(variables[0].getName(), variables[0]) : Pair.create(null, null);
  }
}
