// Stand-in for the host IDE's API.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;
import org.jetbrains.annotations.NotNull;

public interface IdeaPluginDescriptor {
  @NotNull
  PluginId getPluginId();

  String getName();

  boolean isBundled();

  boolean isEnabled();
}
