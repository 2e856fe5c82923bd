package com.intellij.lang.javascript.service;

import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Plugged into JavaScript.languageServiceProvider: gives the language services of a project.
 */
public interface JSLanguageServiceProvider {
  String EP_NAME = "JavaScript.languageServiceProvider";

  @NotNull
  List<? extends JSLanguageService> getServices(@NotNull Project project);

  /**
   * The services of every registered provider, in registration order.
   */
  @NotNull
  static List<JSLanguageService> getLanguageServices(@NotNull Project project) {
    List<JSLanguageService> result = new ArrayList<>();
    for (JSLanguageServiceProvider provider : PluginRegistry.getInstance().<JSLanguageServiceProvider>getExtensions(EP_NAME)) {
      result.addAll(provider.getServices(project));
    }
    return result;
  }
}
