package com.intellij.lang.javascript.library;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.webcore.libraries.ScriptingLibraryMappings;
import com.intellij.webcore.libraries.ScriptingLibraryModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Which JavaScript libraries apply where: a library mapped to a folder applies to everything below it,
 * one mapped to the project (no file) everywhere.
 */
public class JSLibraryMappings extends ScriptingLibraryMappings {
  @NotNull private final Project myProject;

  public JSLibraryMappings(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static JSLibraryMappings getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, JSLibraryMappings.class);
  }

  /**
   * Whether the library is mapped to exactly this file.
   */
  public boolean isAssociatedWith(@Nullable VirtualFile file, @NotNull String libraryName) {
    return getMapping(file).contains(libraryName);
  }

  /**
   * Whether the library holding {@code libraryFile} applies to {@code file} through a folder above it or the project.
   */
  public boolean isApplicable(@NotNull VirtualFile libraryFile, @NotNull VirtualFile file) {
    for (ScriptingLibraryModel library : JSLibraryManager.getInstance(myProject).getAllLibraries()) {
      if (!library.containsFile(libraryFile)) continue;
      if (isAssociatedWith(null, library.getName())) return true;
      for (VirtualFile dir = file.getParent(); dir != null; dir = dir.getParent()) {
        if (isAssociatedWith(dir, library.getName())) return true;
      }
    }
    return false;
  }
}
