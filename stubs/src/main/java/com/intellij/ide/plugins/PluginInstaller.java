// Stand-in for the host IDE's API.
package com.intellij.ide.plugins;

import com.intellij.openapi.application.*;
import com.intellij.openapi.util.io.FileUtil;
import org.jetbrains.annotations.NotNull;

import java.io.*;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Puts plugin files into the plugins folder of the settings folder and removes them; listeners hear of each. */
public class PluginInstaller {
  /**
   * Copies a plugin file into the plugins folder, or deletes it there at once, then tells the
   * listeners. The IDE instead removes an uninstalled plugin only at its next start.
   */
  private static class Listeners {
    final List<PluginStateListener> myList = new CopyOnWriteArrayList<>();
  }

  @NotNull
  private static List<PluginStateListener> listeners() {
    return ApplicationManager.getApplication().getService(Listeners.class, Listeners::new).myList;
  }

  public static void addStateListener(@NotNull PluginStateListener listener) {
    listeners().add(listener);
  }

  public static void removeStateListener(@NotNull PluginStateListener listener) {
    listeners().remove(listener);
  }

  public static void install(@NotNull File file, @NotNull IdeaPluginDescriptor descriptor) throws IOException {
    File target = new File(new File(PathManager.getConfigPath(), "plugins"), file.getName());
    FileUtil.createParentDirs(target);
    FileUtil.copyContent(file, target);
    InstalledPluginsState.getInstance().myInstalledPlugins.add(descriptor);
    for (PluginStateListener listener : listeners()) listener.install(descriptor);
  }

  public static void prepareToUninstall(@NotNull IdeaPluginDescriptorImpl descriptor) {
    if (descriptor.getPath() != null) FileUtil.delete(new File(new File(PathManager.getConfigPath(), "plugins"), descriptor.getPath().getName()));
    descriptor.setDeleted(true);
    for (PluginStateListener listener : listeners()) listener.uninstall(descriptor);
  }
}
