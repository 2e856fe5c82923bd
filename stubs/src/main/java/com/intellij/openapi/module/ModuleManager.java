// Stand-in for the host IDE's API.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.*;

public class ModuleManager {
  private final Project myProject;
  private final List<Module> myModules = new ArrayList<>();

  public ModuleManager(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static ModuleManager getInstance(@NotNull Project project) {
    return project.getService(ModuleManager.class, () -> new ModuleManager(project));
  }

  /**
   * Takes only a name, while IntelliJ's newModule takes a file path and a module type id.
   */
  @NotNull
  public synchronized Module newModule(@NotNull String name) {
    Module module = new Module(myProject, name);
    myModules.add(module);
    return module;
  }

  @NotNull
  public synchronized Module[] getModules() {
    return myModules.toArray(new Module[0]);
  }
}
