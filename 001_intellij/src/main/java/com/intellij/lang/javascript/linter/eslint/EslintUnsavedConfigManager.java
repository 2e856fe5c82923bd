package com.intellij.lang.javascript.linter.eslint;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Holds ESLint back while a config it would read has unsaved changes: ESLint reads configs from disk,
 * so it would lint against the old text.
 */
public class EslintUnsavedConfigManager {
  @NotNull
  public static EslintUnsavedConfigManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, EslintUnsavedConfigManager.class);
  }

  public boolean requestRun(@NotNull List<VirtualFile> configs) {
    FileDocumentManager documentManager = FileDocumentManager.getInstance();
    for (VirtualFile config : configs) {
      if (documentManager.isFileModified(config)) return false;
    }
    return true;
  }
}
