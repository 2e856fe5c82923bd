// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.frameworks.amd;

import com.intellij.lang.javascript.psi.*;
import org.jetbrains.annotations.*;

public class JSAmdUtil {
  /** Reads the arguments of {@code define(name?, dependencies?, factory?)}. */
  public static class AmdLoaderCallParametersChecker {
    private final boolean myCorrect;
    private final JSArrayLiteralExpression myArray;

    public AmdLoaderCallParametersChecker(@NotNull JSExpression[] arguments) {
      int i = 0;
      if (i < arguments.length && arguments[i] instanceof JSLiteralExpression) i++;
      JSArrayLiteralExpression array = null;
      if (i < arguments.length && arguments[i] instanceof JSArrayLiteralExpression) array = (JSArrayLiteralExpression)arguments[i++];
      if (i < arguments.length && !(arguments[i] instanceof JSLiteralExpression)) i++;
      myCorrect = arguments.length > 0 && i == arguments.length;
      myArray = array;
    }

    public boolean isCorrect() {
      return myCorrect;
    }

    @Nullable
    public JSArrayLiteralExpression getArray() {
      return myArray;
    }
  }
}
