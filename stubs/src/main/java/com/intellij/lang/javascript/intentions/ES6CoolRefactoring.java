// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.lang.javascript.intentions;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class ES6CoolRefactoring {
  /** Whether the element's dialect has ECMAScript 6 syntax. */
  public static boolean isEs6Compatible(@NotNull PsiElement element) {
    DialectOptionHolder holder = DialectDetector.dialectOfElement(element);
    return holder != null && (holder.isECMA6 || holder.isTypeScript);
  }
}
