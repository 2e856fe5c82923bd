// Stand-in for the host IDE's API.
package com.intellij.ide.macro;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class ProjectPathMacro extends Macro {
  @NotNull
  @Override
  public String getName() {
    return "ProjectPath";
  }

  @Override
  public String expand(@NotNull DataContext dataContext) {
    Project project = getProject(dataContext);
    return project == null ? null : project.getBasePath();
  }
}
