// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.util;

import com.intellij.lang.javascript.psi.*;
import org.jetbrains.annotations.NotNull;

public class JSUtils {
  /** Statements that end with a semicolon in the usual style: expression and variable statements. */
  public static boolean isStatementUsuallyRequiringSemicolon(@NotNull JSStatement statement) {
    return statement instanceof JSExpressionStatement || statement instanceof JSVarStatement;
  }
}
