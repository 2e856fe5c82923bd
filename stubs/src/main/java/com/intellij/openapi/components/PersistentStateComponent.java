// Stand-in for the host IDE's API.
package com.intellij.openapi.components;

import org.jetbrains.annotations.Nullable;

public interface PersistentStateComponent<T> {
  @Nullable
  T getState();

  void loadState(@Nullable T state);
}
