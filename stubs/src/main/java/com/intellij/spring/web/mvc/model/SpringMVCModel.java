// Stand-in for the host IDE's API.
package com.intellij.spring.web.mvc.model;

import com.intellij.psi.*;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public class SpringMVCModel {
  private final List<PsiVariable> myVariables;

  SpringMVCModel(@NotNull List<PsiVariable> variables) {
    myVariables = variables;
  }

  /** Hands each model variable visible at {@code context} to {@code processor} until it returns false. */
  public boolean processVariables(@NotNull PsiElement context, @NotNull Processor<? super PsiVariable> processor) {
    for (PsiVariable variable : myVariables) {
      if (!processor.process(variable)) return false;
    }
    return true;
  }
}
