package com.intellij.plugins.watcher.util;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.plugins.watcher.TaskRunner;
import com.intellij.plugins.watcher.model.ProjectTasksOptions;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.intellij.problems.WolfTheProblemSolver;
import org.jetbrains.annotations.NotNull;

public class TaskUtils {
  /**
   * The project and file that the file macros of a task are expanded from.
   */
  @NotNull
  public static DataContext getContext(@NotNull Project project, @NotNull VirtualFile file) {
    return dataId -> CommonDataKeys.PROJECT.getName().equals(dataId) ? project
                     : CommonDataKeys.VIRTUAL_FILE.getName().equals(dataId) ? file : null;
  }

  /**
   * True if the file has errors and one of its tasks is not to run regardless of them.
   */
  public static boolean hasErrors(@NotNull Project project, @NotNull VirtualFile file, @NotNull Document document) {
    if (!WolfTheProblemSolver.getInstance(project).isProblemFile(file)) {
      return false;
    }
    for (TaskOptions task : ProjectTasksOptions.getInstance(project).findTasksForFile(file)) {
      if (task.isCheckSyntaxErrors()) {
        return true;
      }
    }
    return false;
  }

  /**
   * True for a file that a task wrote: one of the output paths a task run refreshed.
   */
  public static boolean isGenerated(@NotNull VirtualFile file) {
    return TaskRunner.getInstance().isOutput(file.getUrl());
  }
}
