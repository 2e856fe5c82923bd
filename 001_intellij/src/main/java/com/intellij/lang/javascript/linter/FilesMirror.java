package com.intellij.lang.javascript.linter;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Copies of files with their unsaved editor text, in a temporary folder named after the mirror, so
 * that a tool can read what the editor holds. Each file keeps its name, below a folder per original path.
 */
public class FilesMirror {
  private static final Logger LOG = Logger.getInstance(FilesMirror.class);
  @NotNull private final String myName;
  @Nullable private File myDir;

  public FilesMirror(@NotNull String name) {
    myName = name;
  }

  /**
   * The text with the line separators of the file on disk (the editor keeps "\n").
   */
  @NotNull
  public static String convertLineSeparatorsToFileOriginal(@NotNull String content, @NotNull VirtualFile file) {
    String separator = "\n";
    try {
      String saved = new String(Files.readAllBytes(file.toFile().toPath()), StandardCharsets.UTF_8);
      separator = saved.contains("\r\n") ? "\r\n" : saved.contains("\r") ? "\r" : "\n";
    }
    catch (IOException e) {
      LOG.debug("Cannot read " + file.getPath(), e);
    }
    return "\n".equals(separator) ? content : StringUtil.convertLineSeparators(content, separator);
  }

  @Nullable
  public synchronized File getOrCreateFileWithActualContent(@NotNull VirtualFile file, @NotNull String content) {
    try {
      if (myDir == null) {
        myDir = Files.createTempDirectory(myName).toFile();
        myDir.deleteOnExit();
      }
      File dir = new File(myDir, Integer.toHexString(file.getPath().hashCode()));
      File mirror = new File(dir, file.getName());
      Files.createDirectories(dir.toPath());
      Files.write(mirror.toPath(), convertLineSeparatorsToFileOriginal(content, file).getBytes(StandardCharsets.UTF_8));
      mirror.deleteOnExit();
      dir.deleteOnExit();
      return mirror;
    }
    catch (IOException e) {
      LOG.warn("Cannot mirror " + file.getPath(), e);
      return null;
    }
  }
}
