/*
 * Locates linter config files by climbing from a file's folder toward the root, by a path string,
 * or by searching the project folder; every lookup gives null when nothing matches.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSLinterConfigFileUtil {
  private JSLinterConfigFileUtil() {
  }

  /**
   * The nearest file named {@code fileName} in the folder of {@code file} or in a folder above it.
   */
  @Nullable
  public static VirtualFile findFileUpFileSystemRoot(@NotNull VirtualFile file, @NotNull String fileName) {
    // Begins at the parent folder and ends once the root's null parent is reached.
    for (VirtualFile dir = file.getParent(); dir != null; dir = dir.getParent()) {
      VirtualFile child = dir.findChild(fileName);
      // A folder or an invalid file with that name does not stop the climb.
      if (child != null && child.isValid() && !child.isDirectory()) {
        return child;
      }
    }
    return null;
  }

  @Nullable
  public static VirtualFile findLocalFileByPath(@Nullable String path) {
    // Null or blank paths give null without a file-system lookup.
    if (StringUtil.isEmptyOrSpaces(path)) {
      return null;
    }
    return LocalFileSystem.getInstance().findFileByPath(FileUtil.toSystemIndependentName(path));
  }

  /**
   * A file with one of the names anywhere in the project folder, node_modules left out.
   */
  @Nullable
  public static VirtualFile findFileInProject(@NotNull Project project, @NotNull String... fileNames) {
    VirtualFile baseDir = project.getBaseDir();
    return baseDir == null ? null : findFileBelow(baseDir, Arrays.asList(fileNames));
  }

  @Nullable
  private static VirtualFile findFileBelow(@NotNull VirtualFile dir, @NotNull List<String> fileNames) {
    // A folder's own files are checked before its subfolders, which are then searched depth-first
    // in getChildren order; the first file with any of the names wins, whatever the order of
    // fileNames.
    for (VirtualFile child : dir.getChildren()) {
      if (!child.isDirectory() && fileNames.contains(child.getName())) return child;
    }
    for (VirtualFile child : dir.getChildren()) {
      if (child.isDirectory() && !"node_modules".equals(child.getName())) {
        VirtualFile found = findFileBelow(child, fileNames);
        if (found != null) return found;
      }
    }
    return null;
  }
}
