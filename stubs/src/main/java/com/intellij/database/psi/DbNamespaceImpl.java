// Stand-in for the host IDE's API.
package com.intellij.database.psi;

import com.intellij.database.model.DasNamespace;
import org.jetbrains.annotations.NotNull;

/** A schema (or a MySQL database) of a data source. */
public class DbNamespaceImpl extends DbChildElement<DbDataSource> implements DasNamespace {
  public DbNamespaceImpl(@NotNull DbDataSource dataSource, @NotNull String name) {
    super(dataSource, name);
  }
}
