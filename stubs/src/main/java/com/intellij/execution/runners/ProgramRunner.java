// Stand-in for the host IDE's API.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.ide.plugins.PluginRegistry;
import org.jetbrains.annotations.*;

/** Runs a configuration for an executor; runners are the {@code com.intellij.programRunner} extensions. */
public interface ProgramRunner {
  @NotNull
  String getRunnerId();

  boolean canRun(@NotNull String executorId, @NotNull RunProfile profile);

  void execute(@NotNull ExecutionEnvironment environment) throws ExecutionException;

  @Nullable
  static ProgramRunner getRunner(@NotNull String executorId, @NotNull RunProfile profile) {
    for (ProgramRunner runner : PluginRegistry.getInstance().<ProgramRunner>getExtensions("com.intellij.programRunner")) {
      if (runner.canRun(executorId, profile)) return runner;
    }
    return null;
  }
}
