/*
 * Holds the project's JavaScript library models and stages edits to library mappings.
 * createLibrary appends to an in-memory list, and getAllLibraries returns a snapshot array of it.
 * The first getLibraryMappings call copies the project's JSLibraryMappings into a new modifiable
 * object, and later calls return that same object until commitChanges writes it back and drops it.
 * Methods that touch the list or the copy are synchronized on the manager.
 */
package com.intellij.lang.javascript.library;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.webcore.libraries.ScriptingLibraryMappings;
import com.intellij.webcore.libraries.ScriptingLibraryModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The project's JavaScript libraries. Mapping changes are made on a modifiable copy of the project's
 * mappings and take effect on {@link #commitChanges()}.
 */
public class JSLibraryManager {
  @NotNull private final Project myProject;
  private final List<ScriptingLibraryModel> myLibraries = new ArrayList<>();
  @Nullable private ScriptingLibraryMappings myModifiableMappings;

  public JSLibraryManager(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static JSLibraryManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, JSLibraryManager.class);
  }

  @NotNull
  public synchronized ScriptingLibraryModel createLibrary(@NotNull String name, @NotNull VirtualFile[] sourceFiles,
                                                          @NotNull VirtualFile[] compactFiles, boolean predefined) {
    // Each file array goes into a LinkedHashSet, so duplicates are dropped and first-seen order is
    // kept.
    ScriptingLibraryModel library =
      new ScriptingLibraryModel(name, new LinkedHashSet<>(Arrays.asList(sourceFiles)), new LinkedHashSet<>(Arrays.asList(compactFiles)),
                                predefined);
    myLibraries.add(library);
    return library;
  }

  @NotNull
  public synchronized ScriptingLibraryModel[] getAllLibraries() {
    // A new array on each call, so callers can iterate it while other threads add libraries.
    return myLibraries.toArray(new ScriptingLibraryModel[0]);
  }

  /**
   * The mappings to change; a copy of the project's until committed.
   */
  @NotNull
  public synchronized ScriptingLibraryMappings getLibraryMappings() {
    if (myModifiableMappings == null) {
      myModifiableMappings = new ScriptingLibraryMappings();
      myModifiableMappings.setMappings(JSLibraryMappings.getInstance(myProject).getMappings());
    }
    return myModifiableMappings;
  }

  public synchronized void commitChanges() {
    if (myModifiableMappings != null) {
      JSLibraryMappings.getInstance(myProject).setMappings(myModifiableMappings.getMappings());
      // Clearing the copy makes the next getLibraryMappings call start again from the committed
      // mappings; with no open copy, committing does nothing.
      myModifiableMappings = null;
    }
  }
}
