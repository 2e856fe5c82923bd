// Stand-in for the host IDE's API.
package com.intellij.openapi.updateSettings.impl;

import com.intellij.ide.plugins.*;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.io.FileUtil;
import org.jetbrains.annotations.NotNull;

import java.io.*;

/** Fetches a repository plugin's file into the system folder, then installs it. */
public class PluginDownloader {
  private final IdeaPluginDescriptor myDescriptor;
  private File myFile;

  private PluginDownloader(@NotNull IdeaPluginDescriptor descriptor) {
    myDescriptor = descriptor;
  }

  @NotNull
  public static PluginDownloader createDownloader(@NotNull IdeaPluginDescriptor descriptor) throws IOException {
    return new PluginDownloader(descriptor);
  }

  /**
   * Copies the descriptor's local file rather than downloading it from the repository as the IDE
   * does, and returns false if there is no such file.
   */
  public boolean prepareToInstall(@NotNull ProgressIndicator indicator) throws IOException {
    File source = myDescriptor instanceof IdeaPluginDescriptorImpl ? ((IdeaPluginDescriptorImpl)myDescriptor).getPath() : null;
    if (source == null || !source.isFile()) return false;
    myFile = new File(new File(PathManager.getSystemPath(), "plugins-download"), source.getName());
    FileUtil.createParentDirs(myFile);
    FileUtil.copyContent(source, myFile);
    return true;
  }

  public void install() throws IOException {
    PluginInstaller.install(myFile, myDescriptor);
  }
}
