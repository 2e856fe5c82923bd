// Stand-in for the host IDE's API.
package com.intellij.openapi.application;

import com.intellij.openapi.util.io.FileUtil;
import org.jetbrains.annotations.NotNull;

import java.io.*;
import java.util.UUID;

/** An id made once per settings folder and kept in it. */
public class PermanentInstallationID {
  @NotNull
  public static synchronized String get() {
    File file = new File(PathManager.getConfigPath(), "permanent_installation_id");
    try {
      if (file.isFile()) return FileUtil.loadFile(file).trim();
      String id = UUID.randomUUID().toString();
      FileUtil.writeToFile(file, id);
      return id;
    }
    catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }
}
