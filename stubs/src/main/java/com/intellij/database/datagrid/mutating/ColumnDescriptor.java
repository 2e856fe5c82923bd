// Stand-in for the host IDE's API.
package com.intellij.database.datagrid.mutating;

import org.jetbrains.annotations.NotNull;

/** A column that values are written to: its name and SQL type. */
public interface ColumnDescriptor {
  @NotNull
  String getName();

  @NotNull
  String getTypeName();
}
