// Stand-in for the host IDE's API.
package com.intellij.execution.runners;

import com.intellij.execution.configurations.RunProfile;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/** What one run is made of: the executor, the runner, the configuration and the project. */
public class ExecutionEnvironment {
  private final RunProfile myRunProfile;
  private final Project myProject;

  public ExecutionEnvironment(@NotNull String executorId, @NotNull ProgramRunner runner, @NotNull RunProfile runProfile, @NotNull Project project) {
    myRunProfile = runProfile;
    myProject = project;
  }

  @NotNull
  public RunProfile getRunProfile() {
    return myRunProfile;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }
}
