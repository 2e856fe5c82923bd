// Stand-in for the host IDE's API.
package com.intellij.database.schemaEditor.model;

import com.intellij.database.model.*;
import org.jetbrains.annotations.*;

import java.util.*;

/** A table as the schema editor edits it: its name and columns. */
public class DeTable implements DasTable {
  public String name;
  public final List<DeColumn> columns = new ArrayList<>();

  public DeTable(@NotNull String name) {
    this.name = name;
  }

  @NotNull
  @Override
  public String getName() {
    return name;
  }

  public int getColumnsCount() {
    return columns.size();
  }

  /** The table that this model stands for. */
  @NotNull
  public DasTable getObject() {
    return this;
  }
}
