// Stand-in for the host IDE's API.
package com.intellij.ide.plugins;

import com.intellij.openapi.application.*;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import org.jetbrains.annotations.NotNull;

import java.io.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

/** The plugins the registry loaded, and the disabled ones listed in disabled_plugins.txt of the settings folder. */
public class PluginManagerCore {
  /**
   * Lists each plugin.xml found on the class path, marked bundled and with no path, and reads the
   * list once per application. The IDE also lists plugins installed in the plugins folder, with
   * their paths.
   */
  private static class State {
    final List<Runnable> myDisableListeners = new CopyOnWriteArrayList<>();
    final IdeaPluginDescriptor[] myPlugins = PluginRegistry.getInstance().getPlugins().stream()
      .map(p -> new IdeaPluginDescriptorImpl(PluginId.getId(p.id), p.name, null, true)).toArray(IdeaPluginDescriptor[]::new);
  }

  @NotNull
  private static State state() {
    return ApplicationManager.getApplication().getService(State.class, State::new);
  }

  @NotNull
  public static IdeaPluginDescriptor[] getPlugins() {
    return state().myPlugins;
  }

  public static void addDisablePluginListener(@NotNull Runnable listener) {
    state().myDisableListeners.add(listener);
  }

  public static void removeDisablePluginListener(@NotNull Runnable listener) {
    state().myDisableListeners.remove(listener);
  }

  public static void loadDisabledPlugins(@NotNull String configPath, @NotNull Collection<String> disabledPlugins) {
    File file = new File(configPath, "disabled_plugins.txt");
    if (!file.isFile()) return;
    try {
      for (String line : FileUtil.loadLines(file)) {
        if (!line.trim().isEmpty()) disabledPlugins.add(line.trim());
      }
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** Adds the plugin to disabled_plugins.txt and tells the listeners. */
  public static boolean disablePlugin(@NotNull String id) {
    List<String> disabled = new ArrayList<>();
    loadDisabledPlugins(PathManager.getConfigPath(), disabled);
    if (disabled.contains(id)) return false;
    disabled.add(id);
    try {
      FileUtil.writeToFile(new File(PathManager.getConfigPath(), "disabled_plugins.txt"), StringUtil.join(disabled, "\n"));
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    for (Runnable listener : state().myDisableListeners) listener.run();
    return true;
  }
}
