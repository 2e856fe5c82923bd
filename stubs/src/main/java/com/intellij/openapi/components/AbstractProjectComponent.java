// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.openapi.components;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public abstract class AbstractProjectComponent implements ProjectComponent {
  protected final Project myProject;

  protected AbstractProjectComponent(@NotNull Project project) {
    myProject = project;
  }
}
