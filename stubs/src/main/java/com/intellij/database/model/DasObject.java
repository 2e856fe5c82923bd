// Stand-in for the host IDE's API.
package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

public interface DasObject {
  @NotNull
  String getName();
}
