// Stand-in for the host IDE's API.
package com.intellij.openapi.util;

import org.jetbrains.annotations.*;

public interface UserDataHolder {
  @Nullable
  <T> T getUserData(@NotNull Key<T> key);

  <T> void putUserData(@NotNull Key<T> key, @Nullable T value);
}
