package com.intellij.lang.javascript.service.highlighting;

import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.lang.javascript.service.JSLanguageService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

/**
 * Plugged into JavaScript.languageServiceFilter: may keep a service away from a file.
 */
public interface JSLanguageServiceFilter {
  String EP_NAME = "JavaScript.languageServiceFilter";

  boolean isAvailable(@NotNull Project project, @NotNull JSLanguageService service, @NotNull VirtualFile file);

  /**
   * True unless a registered filter refuses the file for this service.
   */
  static boolean checkAvailable(@NotNull Project project, @NotNull JSLanguageService service, @NotNull VirtualFile file) {
    for (JSLanguageServiceFilter filter : PluginRegistry.getInstance().<JSLanguageServiceFilter>getExtensions(EP_NAME)) {
      if (!filter.isAvailable(project, service, file)) return false;
    }
    return true;
  }
}
