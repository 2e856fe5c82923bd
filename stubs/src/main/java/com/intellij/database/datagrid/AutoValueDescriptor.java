// Stand-in for the host IDE's API.
package com.intellij.database.datagrid;

import org.jetbrains.annotations.NotNull;

/** A source of values, such as a column of imported data. */
public interface AutoValueDescriptor {
  @NotNull
  String getName();
}
