// Stand-in for the host IDE's API.
package com.intellij.openapi.project;

import com.intellij.ide.plugins.ComponentContainer;
import org.jetbrains.annotations.NotNull;

import java.io.File;

/** An open project: a folder with the project components and services of the loaded plugins. */
public class Project extends ComponentContainer {
  private final String myBasePath;

  public Project(@NotNull String basePath) {
    super("project");
    myBasePath = new File(basePath).getAbsolutePath();
  }

  @NotNull
  public String getName() {
    return new File(myBasePath).getName();
  }

  @NotNull
  public String getBasePath() {
    return myBasePath;
  }

  @NotNull
  public com.intellij.openapi.vfs.VirtualFile getBaseDir() {
    return new com.intellij.openapi.vfs.VirtualFile(new File(myBasePath));
  }

  public boolean isDefault() {
    return false;
  }

  public boolean isInitialized() {
    return !isDisposed();
  }

  public boolean isOpen() {
    return !isDisposed();
  }

  @Override
  public String toString() {
    return "Project '" + myBasePath + "'";
  }
}
