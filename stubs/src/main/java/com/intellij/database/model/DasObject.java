// Stand-in for the host IDE's API.
package com.intellij.database.model;

import org.jetbrains.annotations.*;

public interface DasObject {
  @NotNull
  String getName();

  @NotNull
  ObjectKind getKind();

  @Nullable
  DasObject getDasParent();
}
