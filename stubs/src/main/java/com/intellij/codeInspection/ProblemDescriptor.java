// Stand-in for the host IDE's API.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class ProblemDescriptor {
  private final PsiElement myElement;
  private final LocalQuickFix[] myFixes;

  /**
   * Drops the description, which IntelliJ's descriptor keeps.
   */
  public ProblemDescriptor(@NotNull PsiElement element, @NotNull String description, @NotNull LocalQuickFix[] fixes) {
    myElement = element;
    myFixes = fixes;
  }

  public PsiElement getPsiElement() {
    return myElement;
  }

  @NotNull
  public LocalQuickFix[] getFixes() {
    return myFixes;
  }
}
