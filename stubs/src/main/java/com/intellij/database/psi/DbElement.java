// Stand-in for the host IDE's API.
package com.intellij.database.psi;

import org.jetbrains.annotations.*;

/** An element of the database tree: a data source, a schema or a table. */
public interface DbElement {
  @NotNull
  String getName();

  @NotNull
  DbDataSource getDataSource();

  @Nullable
  DbElement getParent();
}
