// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.dialects;

import com.intellij.lang.javascript.*;
import com.intellij.lang.javascript.psi.*;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.*;

public class JSXHarmonyLanguageDialect extends JSLanguageDialect {
  public JSXHarmonyLanguageDialect(@NotNull DialectOptionHolder optionHolder) {
    super("JSX Harmony", optionHolder);
  }

  /** A React component made by {@code React.createClass(...)} or {@code createReactClass(...)}. */
  public static boolean isReactComponent(@Nullable PsiElement initializer) {
    if (!(initializer instanceof JSCallExpression)) return false;
    JSExpression method = ((JSCallExpression)initializer).getMethodExpression();
    return method != null && ("React.createClass".equals(method.getText()) || "createReactClass".equals(method.getText()));
  }
}
