// Stand-in for the host IDE's API.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.*;

/** Collects the problems an inspection's visitor reports. */
public class ProblemsHolder {
  private final List<ProblemDescriptor> myResults = new ArrayList<>();

  public void registerProblem(@NotNull PsiElement element, @NotNull String description, @NotNull LocalQuickFix... fixes) {
    myResults.add(new ProblemDescriptor(element, description, fixes));
  }

  @NotNull
  public List<ProblemDescriptor> getResults() {
    return myResults;
  }
}
