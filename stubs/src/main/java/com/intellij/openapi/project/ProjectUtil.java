// Stand-in for the host IDE's API.
package com.intellij.openapi.project;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.*;

public class ProjectUtil {
  /** The open project whose folder holds the file. */
  @Nullable
  public static Project guessProjectForContentFile(@NotNull VirtualFile file) {
    for (Project project : ProjectManager.getInstance().getOpenProjects()) {
      if ((file.getPath() + "/").startsWith(project.getBasePath() + "/")) return project;
    }
    return null;
  }

  /** The project of the component's data context (its nearest project client property), else the first open project. */
  @Nullable
  public static Project guessCurrentProject(@Nullable javax.swing.JComponent component) {
    for (java.awt.Component c = component; c != null; c = c.getParent()) {
      if (c instanceof javax.swing.JComponent && ((javax.swing.JComponent)c).getClientProperty(Project.class) instanceof Project) {
        return (Project)((javax.swing.JComponent)c).getClientProperty(Project.class);
      }
    }
    Project[] projects = ProjectManager.getInstance().getOpenProjects();
    return projects.length > 0 ? projects[0] : null;
  }
}
