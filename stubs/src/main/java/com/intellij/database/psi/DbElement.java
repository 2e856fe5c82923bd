// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.database.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An element of the database tree: a data source, a schema or a table. */
public interface DbElement {
  @NotNull
  String getName();

  @NotNull
  DbDataSource getDataSource();

  @Nullable
  DbElement getParent();
}
