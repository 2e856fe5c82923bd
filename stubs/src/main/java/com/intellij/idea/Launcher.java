// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.idea;

import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.io.File;

/**
 * The host's start: reads the plugin descriptors, starts the application, opens the project folder
 * given as the first argument, then does what the arguments after it ask.
 */
public class Launcher {
  public static void main(String[] args) throws Exception {
    if (args.length == 0) {
      System.err.println("Usage: Launcher PROJECT_DIR [options]");
      return;
    }
    Application application = startApplication();
    Project project = openProject(new File(args[0]));
    for (int i = 1; i < args.length; i++) {
      System.err.println("Unknown argument: " + args[i]);
    }
    project.dispose();
    application.dispose();
  }

  /** Reads the descriptors and starts the application with its components. */
  @NotNull
  public static Application startApplication() {
    PluginRegistry registry = PluginRegistry.getInstance();
    for (PluginRegistry.Plugin plugin : registry.getPlugins()) {
      System.out.println("Loaded plugin: " + plugin.id);
    }
    Application application = new Application();
    ApplicationManager.setApplication(application);
    application.createComponents();
    return application;
  }

  /** Opens a project folder: creates its components. */
  @NotNull
  public static Project openProject(@NotNull File dir) {
    Project project = new Project(dir.getAbsolutePath());
    project.createComponents();
    System.out.println("Opened project: " + project.getBasePath());
    return project;
  }
}
