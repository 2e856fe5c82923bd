// Stand-in for the host IDE's API.
package com.intellij.openapi.startup;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/** Run by the host once a project is open (extension point {@code com.intellij.postStartupActivity}). */
public interface StartupActivity {
  void runActivity(@NotNull Project project);
}
