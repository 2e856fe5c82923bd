// Stand-in for the host IDE's API.
package com.intellij.openapi.compiler;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/** One build of the project: its scope and whether annotation processing ran. */
public class CompileContext {
  private final Project myProject;
  private final CompileScope myScope;
  private final boolean myAnnotationProcessorsEnabled;

  public CompileContext(@NotNull Project project, @NotNull CompileScope scope, boolean annotationProcessorsEnabled) {
    myProject = project;
    myScope = scope;
    myAnnotationProcessorsEnabled = annotationProcessorsEnabled;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public CompileScope getCompileScope() {
    return myScope;
  }

  public boolean isAnnotationProcessorsEnabled() {
    return myAnnotationProcessorsEnabled;
  }
}
