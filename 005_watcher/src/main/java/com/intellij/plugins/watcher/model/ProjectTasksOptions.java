/*
 * Keeps a project's file-watcher tasks in a copy-on-write list, so findTasksForFile can iterate
 * while addTask appends on another thread. Given a file, findTasksForFile returns the enabled
 * tasks whose file type and scope match, in the order they were added. A file that a task run
 * produced yields no tasks.
 */
package com.intellij.plugins.watcher.model;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.plugins.watcher.util.TaskUtils;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The file watchers of one project (a project service).
 */
public class ProjectTasksOptions {
  private final Project myProject;
  private final List<TaskOptions> myTasks = new CopyOnWriteArrayList<>();

  public ProjectTasksOptions(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static ProjectTasksOptions getInstance(@NotNull Project project) {
    return project.getService(ProjectTasksOptions.class);
  }

  @NotNull
  public List<TaskOptions> getTasks() {
    // Returns the live list, so a caller's changes affect the tasks of the project.
    return myTasks;
  }

  public void addTask(@NotNull TaskOptions task) {
    myTasks.add(task);
  }

  /**
   * The enabled tasks that watch the file's type in a scope that holds the file; none for a generated file.
   */
  @NotNull
  public List<TaskOptions> findTasksForFile(@NotNull VirtualFile file) {
    List<TaskOptions> result = new ArrayList<>();
    // Skipping generated files stops a task's own output from running the task again.
    if (TaskUtils.isGenerated(file)) return result;
    for (TaskOptions task : myTasks) {
      // File type names must match exactly, for example "PLAIN_TEXT" against the file's type name.
      if (task.isEnabled() && task.getFileTypeName().equals(file.getFileType().getName()) && getScope(task).contains(file)) {
        result.add(task);
      }
    }
    return result;
  }

  @NotNull
  private GlobalSearchScope getScope(@NotNull TaskOptions task) {
    // Only the exact name "All Places" widens the scope. "Project Files" and any other name fall
    // back to project files.
    return "All Places".equals(task.getScopeName()) ? GlobalSearchScope.allScope(myProject) : GlobalSearchScope.projectScope(myProject);
  }
}
