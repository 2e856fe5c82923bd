package com.intellij.lang.typescript.compiler;

import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public class TypeScriptCompilerConfigUtil {
  /**
   * The path under which the service knows the file: absolute, with '/' separators.
   */
  @NotNull
  public static String normalizeNameAndPath(@NotNull VirtualFile file) {
    return FileUtil.toSystemIndependentName(file.getPath());
  }
}
