// Stand-in for the host IDE's API.
package com.intellij.database.psi;

import org.jetbrains.annotations.NotNull;

/** An element of the database tree below a parent: a schema below a data source, a table below a schema. */
public abstract class DbChildElement<P extends DbElement> implements DbElement {
  private final P myParent;
  private final String myName;

  protected DbChildElement(@NotNull P parent, @NotNull String name) {
    myParent = parent;
    myName = name;
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @NotNull
  @Override
  public DbDataSource getDataSource() {
    return myParent.getDataSource();
  }

  @NotNull
  @Override
  public P getParent() {
    return myParent;
  }
}
