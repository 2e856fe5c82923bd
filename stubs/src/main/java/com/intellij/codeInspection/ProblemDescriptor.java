// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class ProblemDescriptor {
  private final PsiElement myElement;
  private final String myDescription;
  private final LocalQuickFix[] myFixes;

  public ProblemDescriptor(@NotNull PsiElement element, @NotNull String description, @NotNull LocalQuickFix[] fixes) {
    myElement = element;
    myDescription = description;
    myFixes = fixes;
  }

  public PsiElement getPsiElement() {
    return myElement;
  }

  @NotNull
  public String getDescriptionTemplate() {
    return myDescription;
  }

  @NotNull
  public LocalQuickFix[] getFixes() {
    return myFixes;
  }
}
