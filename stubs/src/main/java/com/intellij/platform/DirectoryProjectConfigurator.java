// Stand-in for the host IDE's API.
package com.intellij.platform;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

/** Sets up a project opened from a plain folder; the launcher calls each one on project open. */
public interface DirectoryProjectConfigurator {
  void configureProject(Project project, @NotNull VirtualFile baseDir, Ref<Module> moduleRef);
}
