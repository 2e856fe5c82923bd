// Stand-in for the host IDE's API.
package com.intellij.webcore.libraries;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.Set;

/** A scripting library: its name, its source and compact (minified) files, and whether the host predefines it. */
public class ScriptingLibraryModel {
  private final String myName;
  private final Set<VirtualFile> mySourceFiles;
  private final Set<VirtualFile> myCompactFiles;
  private final boolean myPredefined;

  public ScriptingLibraryModel(@NotNull String name, @NotNull Set<VirtualFile> sourceFiles, @NotNull Set<VirtualFile> compactFiles, boolean predefined) {
    myName = name;
    mySourceFiles = sourceFiles;
    myCompactFiles = compactFiles;
    myPredefined = predefined;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public Set<VirtualFile> getSourceFiles() {
    return mySourceFiles;
  }

  @NotNull
  public Set<VirtualFile> getCompactFiles() {
    return myCompactFiles;
  }

  public boolean isPredefined() {
    return myPredefined;
  }

  public boolean containsFile(@NotNull VirtualFile file) {
    return mySourceFiles.contains(file) || myCompactFiles.contains(file);
  }
}
