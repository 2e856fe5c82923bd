// Stand-in for the host IDE's API.
package com.intellij.openapi.project;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The projects the launcher opened; a disposed project is closed. */
public class ProjectManager {
  private static final ProjectManager ourInstance = new ProjectManager();
  private final List<Project> myProjects = new CopyOnWriteArrayList<>();

  @NotNull
  public static ProjectManager getInstance() {
    return ourInstance;
  }

  public void openProject(@NotNull Project project) {
    myProjects.add(project);
  }

  @NotNull
  public Project[] getOpenProjects() {
    myProjects.removeIf(Project::isDisposed);
    return myProjects.toArray(new Project[0]);
  }
}
