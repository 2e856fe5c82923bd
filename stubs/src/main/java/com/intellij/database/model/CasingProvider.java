// Stand-in for the host IDE's API.
package com.intellij.database.model;

import org.jetbrains.annotations.*;

public interface CasingProvider {
  @NotNull
  Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context);
}
