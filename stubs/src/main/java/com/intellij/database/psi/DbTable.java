// Stand-in for the host IDE's API.
package com.intellij.database.psi;

import com.intellij.database.model.*;
import org.jetbrains.annotations.NotNull;

/** A table of a schema. */
public class DbTable implements DbElement, DasTable {
  private final DbNamespaceImpl mySchema;
  private final String myName;

  public DbTable(@NotNull DbNamespaceImpl schema, @NotNull String name) {
    mySchema = schema;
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
    return ObjectKind.TABLE;
  }

  @NotNull
  @Override
  public DbNamespaceImpl getDasParent() {
    return mySchema;
  }

  @NotNull
  @Override
  public DbDataSource getDataSource() {
    return mySchema.getDataSource();
  }

  @NotNull
  @Override
  public DbNamespaceImpl getParent() {
    return mySchema;
  }
}
