// Stand-in for the host IDE's API.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import java.util.*;

/** A module of the project: its source files and the files of its libraries. */
public class Module {
  private final Project myProject;
  private final String myName;
  /**
   * IntelliJ's Module keeps no file lists of its own, since its content comes from
   * ModuleRootManager.
   */
  private final List<PsiFile> mySourceFiles = new ArrayList<>();
  private final List<PsiFile> myLibraryFiles = new ArrayList<>();

  Module(@NotNull Project project, @NotNull String name) {
    myProject = project;
    myName = name;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  public void addSourceFiles(@NotNull PsiFile... files) {
    mySourceFiles.addAll(Arrays.asList(files));
  }

  public void addLibraryFiles(@NotNull PsiFile... files) {
    myLibraryFiles.addAll(Arrays.asList(files));
  }

  @NotNull
  public List<PsiFile> getSourceFiles() {
    return mySourceFiles;
  }

  @NotNull
  public List<PsiFile> getLibraryFiles() {
    return myLibraryFiles;
  }

  @NotNull
  public List<PsiFile> getFiles() {
    List<PsiFile> files = new ArrayList<>(mySourceFiles);
    files.addAll(myLibraryFiles);
    return files;
  }

  @Override
  public String toString() {
    return "Module '" + myName + "'";
  }
}
