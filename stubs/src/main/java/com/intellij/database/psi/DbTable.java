// Stand-in for the host IDE's API.
package com.intellij.database.psi;

import com.intellij.database.model.DasTable;
import org.jetbrains.annotations.NotNull;

/** A table of a schema. */
public class DbTable extends DbChildElement<DbNamespaceImpl> implements DasTable {
  public DbTable(@NotNull DbNamespaceImpl schema, @NotNull String name) {
    super(schema, name);
  }
}
