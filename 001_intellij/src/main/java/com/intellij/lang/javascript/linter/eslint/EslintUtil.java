/*
 * Helpers for ESLint config files: recognising them by exact file name, collecting those in a
 * file's folder and in every folder above it, and a text check on a set of configs for HTML
 * support.
 */
package com.intellij.lang.javascript.linter.eslint;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EslintUtil {
  public static final String PACKAGE_NAME = "eslint";
  public static final String[] CONFIG_FILE_NAMES =
    {".eslintrc.js", ".eslintrc.cjs", ".eslintrc.yaml", ".eslintrc.yml", ".eslintrc.json", ".eslintrc"};

  private EslintUtil() {
  }

  public static boolean isConfigFile(@NotNull VirtualFile file) {
    for (String name : CONFIG_FILE_NAMES) {
      // Names must match exactly and with the same case, so eslintrc.json without the leading dot
      // is not a config.
      if (name.equals(file.getName())) return true;
    }
    return false;
  }

  /**
   * The config files in the file's folder and the folders above it, nearest first.
   */
  @NotNull
  public static List<VirtualFile> findAllConfigsUpFileSystem(@NotNull VirtualFile file) {
    List<VirtualFile> result = new ArrayList<>();
    for (VirtualFile dir = file.getParent(); dir != null; dir = dir.getParent()) {
      for (String name : CONFIG_FILE_NAMES) {
        VirtualFile config = dir.findChild(name);
        // A directory named like a config is skipped. A folder holding several config names adds
        // each of them, in the array's order.
        if (config != null && !config.isDirectory()) result.add(config);
      }
    }
    return result;
  }

  /**
   * Whether one of the configs uses the HTML plugin, without which ESLint can't read HTML files.
   */
  public static boolean configAllowsHtml(@NotNull Project project, @NotNull List<VirtualFile> configs) {
    for (VirtualFile config : configs) {
      try {
        // This is a loose text match: any quoted html anywhere in the file counts, for example
        // plugins: ['html']. A config that can't be read is skipped.
        if (VfsUtilCore.loadText(config).matches("(?s).*[\"']html[\"'].*")) return true;
      }
      catch (IOException ignored) {
      }
    }
    return false;
  }
}
