// Stand-in for the host IDE's API.
package com.intellij.openapi.components;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public abstract class AbstractProjectComponent implements ProjectComponent {
  protected final Project myProject;

  protected AbstractProjectComponent(@NotNull Project project) {
    myProject = project;
  }
}
