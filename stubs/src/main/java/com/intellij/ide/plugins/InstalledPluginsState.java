// Stand-in for the host IDE's API.
package com.intellij.ide.plugins;

import com.intellij.openapi.application.ApplicationManager;
import org.jetbrains.annotations.NotNull;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

/** The plugins installed since the start; they load at the next start. */
public class InstalledPluginsState {
  final List<IdeaPluginDescriptor> myInstalledPlugins = new CopyOnWriteArrayList<>();

  @NotNull
  public static InstalledPluginsState getInstance() {
    return ApplicationManager.getApplication().getService(InstalledPluginsState.class, InstalledPluginsState::new);
  }

  @NotNull
  public Collection<IdeaPluginDescriptor> getInstalledPlugins() {
    return myInstalledPlugins;
  }
}
