// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.openapi.wm;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface StatusBar {
  void addWidget(@NotNull StatusBarWidget widget);

  void removeWidget(@NotNull String id);

  void updateWidget(@NotNull String id);

  @Nullable
  StatusBarWidget getWidget(@NotNull String id);
}
