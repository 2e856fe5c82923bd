// Stand-in for the host IDE's API.
package com.intellij.ide.plugins;

import org.jetbrains.annotations.NotNull;

public interface PluginStateListener {
  void install(@NotNull IdeaPluginDescriptor descriptor);

  void uninstall(@NotNull IdeaPluginDescriptor descriptor);
}
