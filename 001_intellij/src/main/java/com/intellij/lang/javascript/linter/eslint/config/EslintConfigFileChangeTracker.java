/*
 * A project service that, after its first startIfNeeded call, listens to file-system changes and
 * restarts the code analyzer when a changed file has an ESLint config name. Later calls do
 * nothing, so there is at most one subscription per project. The subscription ends when the
 * project is disposed.
 */
package com.intellij.lang.javascript.linter.eslint.config;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.lang.javascript.linter.eslint.EslintUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Once started, restarts highlighting whenever an ESLint config file changes, so that files are linted
 * again with the new rules.
 */
public class EslintConfigFileChangeTracker {
  @NotNull private final Project myProject;
  private boolean myStarted;

  public EslintConfigFileChangeTracker(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static EslintConfigFileChangeTracker getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, EslintConfigFileChangeTracker.class);
  }

  /**
   * Synchronized so two callers can't both see myStarted as false and subscribe twice.
   */
  public synchronized void startIfNeeded() {
    if (myStarted) {
      return;
    }
    myStarted = true;
    ApplicationManager.getApplication().getMessageBus().connect(myProject).subscribe(VirtualFileManager.VFS_CHANGES, new BulkFileListener() {
      @Override
      public void after(@NotNull List<? extends VFileEvent> events) {
        for (VFileEvent event : events) {
          VirtualFile file = event.getFile();
          if (file != null && EslintUtil.isConfigFile(file)) {
            DaemonCodeAnalyzer.getInstance(myProject).restart();
            // One restart covers the whole batch, so the remaining events are not checked.
            return;
          }
        }
      }
    });
  }
}
