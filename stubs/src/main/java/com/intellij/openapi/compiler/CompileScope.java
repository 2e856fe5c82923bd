// Stand-in for the host IDE's API.
package com.intellij.openapi.compiler;

import com.intellij.openapi.module.Module;
import org.jetbrains.annotations.NotNull;

public class CompileScope {
  private final Module[] myModules;

  public CompileScope(@NotNull Module... modules) {
    myModules = modules;
  }

  @NotNull
  public Module[] getAffectedModules() {
    return myModules;
  }
}
