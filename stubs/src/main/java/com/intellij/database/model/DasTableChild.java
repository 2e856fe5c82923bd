// Stand-in for the host IDE's API.
package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

public interface DasTableChild extends DasObject {
  @NotNull
  DasTable getTable();
}
