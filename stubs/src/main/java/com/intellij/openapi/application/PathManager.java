// Stand-in for the host IDE's API.
package com.intellij.openapi.application;

import org.jetbrains.annotations.NotNull;

import java.io.File;

/** The settings folder is the system property {@code idea.config.path}; the system folder lies beside it. */
public class PathManager {
  @NotNull
  public static String getConfigPath() {
    return System.getProperty("idea.config.path", System.getProperty("user.home") + File.separator + ".ide-plugins" + File.separator + "config");
  }

  @NotNull
  public static String getSystemPath() {
    return System.getProperty("idea.system.path", new File(new File(getConfigPath()).getParentFile(), "system").getPath());
  }
}
