// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DataProvider {
  @Nullable
  Object getData(@NotNull String dataId);
}
