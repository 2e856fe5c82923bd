// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.intentions;

import com.intellij.lang.javascript.*;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface ES6CoolRefactoring {
  /** Whether the element's dialect has ECMAScript 6 syntax. */
  static boolean isEs6Compatible(@NotNull PsiElement element) {
    DialectOptionHolder holder = DialectDetector.dialectOfElement(element);
    return holder != null && (holder.isECMA6 || holder.isTypeScript);
  }
}
