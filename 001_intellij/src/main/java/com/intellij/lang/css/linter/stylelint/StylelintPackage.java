/*
 * Checks that a Node package folder holds a usable Stylelint install and records its command-line
 * script and version. The constructor throws a missing-package exception for an empty, relative or
 * non-directory path. It throws a plain IOException when dist/cli.js is absent. So any built
 * object has an existing script file.
 */
package com.intellij.lang.css.linter.stylelint;

import com.intellij.javascript.nodejs.NodePackageVersionUtil;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.lang.javascript.linter.JSLinterNpmPackageDoesNotExistsException;
import com.intellij.lang.javascript.linter.JSLinterUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.text.SemVer;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class StylelintPackage {

  /**
   * Reported when the package version cannot be read.
   */
  private static final String UNDEFINED_VERSION = "<unknown>";

  private final File myCli;
  private final String myVersion;

  public StylelintPackage(@NotNull Project project, @NotNull NodePackage pkg) throws IOException {
    String path = pkg.getSystemDependentPath();
    if (StringUtil.isEmpty(path)) {
      // An empty path is reported as a missing package rather than as a bad folder layout.
      throw new JSLinterNpmPackageDoesNotExistsException(JSLinterUtil.getLinterPackageMissingError(project, path, "Stylelint"));
    }
    File dir = new File(path);
    if (dir.isDirectory() && dir.isAbsolute()) {
      myCli = new File(dir, "dist" + File.separator + "cli.js");
      if (!myCli.isFile()) {
        throw new IOException("Please specify Stylelint package correctly: \".../dist/cli.js\" file not found");
      }
      SemVer stylelintVersion = NodePackageVersionUtil.getPackageVersion(dir);
      // The raw version string is kept as read, not normalized.
      myVersion = stylelintVersion != null ? stylelintVersion.getRawVersion() : UNDEFINED_VERSION;
    } else {
      throw new JSLinterNpmPackageDoesNotExistsException(JSLinterUtil.getLinterPackageMissingError(project, path, "Stylelint"));
    }
  }

  public @NotNull File getCli() {
    return myCli;
  }

  public @NotNull String getVersionStr() {
    return myVersion;
  }
}
