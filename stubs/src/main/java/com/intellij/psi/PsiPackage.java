// Stand-in for the host IDE's API.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/**
 * Unlike the IDE's PsiPackage, not a PsiElement here.
 */
public class PsiPackage {
  private final Project myProject;
  private final String myQualifiedName;

  public PsiPackage(@NotNull Project project, @NotNull String qualifiedName) {
    myProject = project;
    myQualifiedName = qualifiedName;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public String getQualifiedName() {
    return myQualifiedName;
  }
}
