// Stand-in for the host IDE's API.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public interface LocalQuickFix {
  @NotNull
  default String getName() {
    return getFamilyName();
  }

  @NotNull
  String getFamilyName();

  void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor);
}
