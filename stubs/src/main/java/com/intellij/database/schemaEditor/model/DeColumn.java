// Stand-in for the host IDE's API.
package com.intellij.database.schemaEditor.model;

import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.model.*;
import org.jetbrains.annotations.NotNull;

/** A column as the schema editor edits it. */
public class DeColumn implements DasColumn, ColumnDescriptor {
  public final DeTable table;
  public String name;
  public String type;

  public DeColumn(@NotNull DeTable table, @NotNull String name, @NotNull String type) {
    this.table = table;
    this.name = name;
    this.type = type;
  }

  @NotNull
  @Override
  public String getName() {
    return name;
  }

  @NotNull
  @Override
  public String getTypeName() {
    return type;
  }

  @NotNull
  @Override
  public DeTable getTable() {
    return table;
  }
}
