// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

public interface DasTableChild extends DasObject {
  @NotNull
  DasTable getTable();
}
