/*
 * Accumulates transferred byte counts in memory, taken as the UTF-8 length of names or the size of
 * files. save adds the pending amount to the total kept in cloudConfig/network.statistics under
 * the system folder and then resets the count.
 */
package com.intellij.cloudConfig;

import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Counts the bytes exchanged with the settings store and keeps the running total in the system
 * folder.
 */
public class NetworkStatistics {
  private static final Logger LOG = Logger.getInstance(NetworkStatistics.class);

  private long myBytes;
  /**
   * Lets save skip file access when nothing was recorded since the last successful save.
   */
  private boolean myChanged;

  public void addBytes(@NotNull List<String> names) {
    for (String name : names) {
      // Counts encoded bytes, not characters: "é" adds 2.
      myBytes += name.getBytes(StandardCharsets.UTF_8).length;
    }
    myChanged = true;
  }

  public void addBytes(@NotNull File file) {
    myBytes += file.length();
    myChanged = true;
  }

  public void save() {
    if (!myChanged) return;
    File file = new File(PathManager.getSystemPath(), "cloudConfig/network.statistics");
    try {
      // A missing file starts the total at 0. A stored "120" plus 30 pending writes "150".
      long total = file.isFile() ? Long.parseLong(FileUtil.loadFile(file).trim()) : 0;
      FileUtil.writeToFile(file, Long.toString(total + myBytes));
      myBytes = 0;
      myChanged = false;
    }
    catch (IOException | NumberFormatException e) {
      LOG.warn(e);
    }
  }
}
