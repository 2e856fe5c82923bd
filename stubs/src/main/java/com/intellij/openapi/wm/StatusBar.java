// Stand-in for the host IDE's API.
package com.intellij.openapi.wm;

import org.jetbrains.annotations.*;

public interface StatusBar {
  void addWidget(@NotNull StatusBarWidget widget);

  void removeWidget(@NotNull String id);

  void updateWidget(@NotNull String id);

  @Nullable
  StatusBarWidget getWidget(@NotNull String id);
}
