/*
 * Gets the project from the event and, if there is one, opens an empty watcher dialog; only when
 * the user confirms with OK does it apply the form, which adds the new watcher to that project.
 */
package com.intellij.plugins.watcher.config.ui;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/**
 * Opens the watcher form for a new watcher of the project.
 */
public class NewWatcherAction extends AnAction {
  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    if (project != null) {
      NewWatcherDialog dialog = new NewWatcherDialog(project, null);
      if (dialog.showAndGet()) {
        dialog.apply();
      }
    }
  }
}
