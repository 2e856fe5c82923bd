// Stand-in for the host IDE's API.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;
import org.jetbrains.annotations.*;

import java.io.*;
import java.util.*;

/** The plugin repository is a folder named by the system property {@code plugins.repository.dir}: one file per plugin, named by its id. */
public class RepositoryHelper {
  @NotNull
  public static List<IdeaPluginDescriptor> loadPlugins(@Nullable String repositoryUrl) throws IOException {
    List<IdeaPluginDescriptor> result = new ArrayList<>();
    String dir = System.getProperty("plugins.repository.dir");
    File[] files = dir == null ? null : new File(dir).listFiles();
    if (dir != null && files == null) throw new IOException("Plugin repository not found: " + dir);
    for (File file : files == null ? new File[0] : files) {
      String name = file.getName();
      String id = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
      result.add(new IdeaPluginDescriptorImpl(PluginId.getId(id), id, file, false));
    }
    return result;
  }
}
