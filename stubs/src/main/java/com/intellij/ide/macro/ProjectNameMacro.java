// Stand-in for the host IDE's API.
package com.intellij.ide.macro;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class ProjectNameMacro extends Macro {
  @NotNull
  @Override
  public String getName() {
    return "ProjectName";
  }

  @Override
  public String expand(@NotNull DataContext dataContext) {
    Project project = getProject(dataContext);
    return project == null ? null : project.getName();
  }
}
