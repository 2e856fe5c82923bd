// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.lang.javascript.frameworks.amd;

import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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
