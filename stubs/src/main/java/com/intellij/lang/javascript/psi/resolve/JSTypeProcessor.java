// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.psi.PsiElement;

public interface JSTypeProcessor {
  void process(JSType type, JSEvaluateContext context, PsiElement source);
}
