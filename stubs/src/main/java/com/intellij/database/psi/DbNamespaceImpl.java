// Stand-in for the host IDE's API.
package com.intellij.database.psi;

import com.intellij.database.model.*;
import org.jetbrains.annotations.*;

/** A schema (or a MySQL database) of a data source. */
public class DbNamespaceImpl implements DbElement, DasNamespace {
  private final DbDataSource myDataSource;
  private final String myName;

  public DbNamespaceImpl(@NotNull DbDataSource dataSource, @NotNull String name) {
    myDataSource = dataSource;
    myName = name;
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.SCHEMA;
  }

  @Nullable
  @Override
  public DasObject getDasParent() {
    return null;
  }

  @NotNull
  @Override
  public DbDataSource getDataSource() {
    return myDataSource;
  }

  @NotNull
  @Override
  public DbElement getParent() {
    return myDataSource;
  }
}
