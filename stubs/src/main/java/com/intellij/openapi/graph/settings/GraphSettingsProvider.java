// Stand-in for the host IDE's API.
package com.intellij.openapi.graph.settings;

import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.*;

public class GraphSettingsProvider {
  private final Map<Graph2D, GraphSettings> mySettings = new WeakHashMap<>();

  @NotNull
  public static GraphSettingsProvider getInstance(@NotNull Project project) {
    synchronized (project) {
      GraphSettingsProvider provider = project.getService(GraphSettingsProvider.class);
      if (provider == null) {
        provider = new GraphSettingsProvider();
        project.registerService(GraphSettingsProvider.class, provider);
      }
      return provider;
    }
  }

  @NotNull
  public synchronized GraphSettings getSettings(@NotNull Graph2D graph) {
    return mySettings.computeIfAbsent(graph, g -> new GraphSettings());
  }
}
