// Stand-in for the host IDE's API.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.*;

public interface DataProvider {
  @Nullable
  Object getData(@NotNull String dataId);
}
