/*
 * Checks a user-given ESLint package folder in the constructor and keeps the script to run and the
 * package version. The path must be a non-blank absolute directory that contains bin/eslint.js, or
 * construction throws. The version read from the package drives the feature checks.
 */
package com.intellij.lang.javascript.linter.eslint;

import com.intellij.javascript.nodejs.NodePackageVersionUtil;
import com.intellij.lang.javascript.linter.JSLinterNpmPackageDoesNotExistsException;
import com.intellij.lang.javascript.linter.JSLinterUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.text.SemVer;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Checks an ESLint package folder once and keeps its executable script and version.
 */
public class EslintPackage {
  /**
   * Shown by getVersionStr when no version could be read.
   */
  private static final String UNDEFINED_VERSION = "<unknown>";

  @NotNull private final File myBin;
  @Nullable private final SemVer myVersion;

  public EslintPackage(@NotNull Project project, @NotNull String path) throws IOException {
    File dir = new File(path);
    // A relative path is rejected even if it exists, so "node_modules/eslint" fails.
    if (StringUtil.isEmptyOrSpaces(path) || !dir.isDirectory() || !dir.isAbsolute()) {
      throw new JSLinterNpmPackageDoesNotExistsException(JSLinterUtil.getLinterPackageMissingError(project, path, "ESLint"));
    }
    myBin = new File(dir, "bin" + File.separator + "eslint.js");
    if (!myBin.isFile()) {
      throw new IOException("Please specify ESLint package correctly: \"bin" + File.separator + "eslint.js\" file not found");
    }
    myVersion = NodePackageVersionUtil.getPackageVersion(dir);
  }

  @NotNull
  public File getBin() {
    return myBin;
  }

  @NotNull
  public String getVersionStr() {
    return myVersion != null ? myVersion.getRawVersion() : UNDEFINED_VERSION;
  }

  /**
   * The checkstyle formatter gives 1-based columns from ESLint 1 on.
   */
  public boolean isOneBasedColumn() {
    return myVersion == null || myVersion.getMajor() >= 1;
  }

  /**
   * --stdin with --stdin-filename needs ESLint 2 or later.
   */
  public boolean isStdinSupported() {
    // With an unknown version both checks answer true. For example, version 1.10.3 gives true for
    // one-based columns and false here.
    return myVersion == null || myVersion.getMajor() >= 2;
  }
}
