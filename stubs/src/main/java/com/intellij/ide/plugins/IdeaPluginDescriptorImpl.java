// Stand-in for the host IDE's API.
package com.intellij.ide.plugins;

import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.extensions.PluginId;
import org.jetbrains.annotations.*;

import java.io.File;
import java.util.*;

/** A plugin: one the registry loaded (bundled) or a file of the plugin repository or plugins folder. */
public class IdeaPluginDescriptorImpl implements IdeaPluginDescriptor {
  private final PluginId myId;
  private final String myName;
  private final File myPath;
  private final boolean myBundled;
  private boolean myDeleted;

  public IdeaPluginDescriptorImpl(@NotNull PluginId id, String name, @Nullable File path, boolean bundled) {
    myId = id;
    myName = name;
    myPath = path;
    myBundled = bundled;
  }

  @NotNull
  @Override
  public PluginId getPluginId() {
    return myId;
  }

  @Override
  public String getName() {
    return myName;
  }

  @Nullable
  public File getPath() {
    return myPath;
  }

  @Override
  public boolean isBundled() {
    return myBundled;
  }

  /** Enabled unless listed in disabled_plugins.txt. */
  @Override
  public boolean isEnabled() {
    List<String> disabled = new ArrayList<>();
    PluginManagerCore.loadDisabledPlugins(PathManager.getConfigPath(), disabled);
    return !disabled.contains(myId.getIdString());
  }

  public boolean isDeleted() {
    return myDeleted;
  }

  public void setDeleted(boolean deleted) {
    myDeleted = deleted;
  }

  @Override
  public String toString() {
    return myId.getIdString();
  }
}
