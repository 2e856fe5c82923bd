// Stand-in for the host IDE's API.
package com.intellij.psi.search;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class ProjectScope {
  /** The files of every module's libraries. */
  @NotNull
  public static GlobalSearchScope getLibrariesScope(@NotNull Project project) {
    List<PsiFile> files = new ArrayList<>();
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      files.addAll(module.getLibraryFiles());
    }
    return GlobalSearchScope.filesScope(files);
  }
}
