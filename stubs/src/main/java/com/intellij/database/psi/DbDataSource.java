// Stand-in for the host IDE's API.
package com.intellij.database.psi;

import com.intellij.database.model.DasDataSource;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.*;

/** A data source of a project's database tree, over its settings. */
public class DbDataSource implements DbElement {
  private final Project myProject;
  private final DasDataSource myDelegate;

  public DbDataSource(@NotNull Project project, @NotNull DasDataSource delegate) {
    myProject = project;
    myDelegate = delegate;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public DasDataSource getDelegate() {
    return myDelegate;
  }

  @Nullable
  public String getDatabaseProductVersion() {
    return myDelegate.getDatabaseProductVersion();
  }

  @NotNull
  @Override
  public String getName() {
    return myDelegate.getName();
  }

  @NotNull
  @Override
  public DbDataSource getDataSource() {
    return this;
  }

  @Nullable
  @Override
  public DbElement getParent() {
    return null;
  }
}
