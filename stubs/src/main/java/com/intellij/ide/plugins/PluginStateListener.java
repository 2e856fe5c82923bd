// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.ide.plugins;

import org.jetbrains.annotations.NotNull;

public interface PluginStateListener {
  void install(@NotNull IdeaPluginDescriptor descriptor);

  void uninstall(@NotNull IdeaPluginDescriptor descriptor);
}
