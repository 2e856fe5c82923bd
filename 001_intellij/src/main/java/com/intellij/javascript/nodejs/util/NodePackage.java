/*
 * Wraps the path of an npm package folder and finds a package the way Node's own module lookup
 * would. The constructor converts the path to the platform's separators once, and the
 * system-independent form is derived from it on each call. findDefaultPackage builds an ordered
 * list of candidate folders and returns the first one that holds a package.json file, so earlier
 * candidates win.
 */
package com.intellij.javascript.nodejs.util;

import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An npm package folder, by its path.
 */
public class NodePackage {
  @NotNull private final String mySystemDependentPath;

  public NodePackage(@NotNull String path) {
    mySystemDependentPath = FileUtil.toSystemDependentName(path);
  }

  @NotNull
  public String getSystemDependentPath() {
    return mySystemDependentPath;
  }

  @NotNull
  public String getSystemIndependentPath() {
    return FileUtil.toSystemIndependentName(mySystemDependentPath);
  }

  /**
   * Where Node itself would find the package: node_modules of the project folder or a folder above it,
   * then the NODE_PATH folders, then the interpreter's global node_modules.
   */
  @Nullable
  public static NodePackage findDefaultPackage(@NotNull Project project, @NotNull String packageName,
                                               @Nullable NodeJsInterpreter interpreter) {
    List<File> candidates = new ArrayList<>();
    // Walks from the project base path up to the root, so the nearest node_modules comes first;
    // base /a/b yields /a/b/node_modules/pkg, then /a/node_modules/pkg, then /node_modules/pkg.
    for (File dir = new File(project.getBasePath()); dir != null; dir = dir.getParentFile()) {
      candidates.add(new File(new File(dir, "node_modules"), packageName));
    }
    String nodePath = System.getenv("NODE_PATH");
    if (nodePath != null) {
      // Entries are split on the platform path separator, and empty entries, such as one left by a
      // trailing separator, are skipped.
      for (String dir : nodePath.split(File.pathSeparator)) {
        if (!dir.isEmpty()) candidates.add(new File(dir, packageName));
      }
    }
    if (interpreter instanceof NodeJsLocalInterpreter) {
      // For a local interpreter at prefix/bin/node, the global folder is prefix/lib/node_modules;
      // the null checks skip an interpreter path with too few parent folders.
      File bin = new File(((NodeJsLocalInterpreter)interpreter).getInterpreterSystemDependentPath()).getParentFile();
      if (bin != null && bin.getParentFile() != null) {
        candidates.add(new File(new File(new File(bin.getParentFile(), "lib"), "node_modules"), packageName));
      }
    }
    for (File candidate : candidates) {
      if (new File(candidate, "package.json").isFile()) {
        return new NodePackage(candidate.getAbsolutePath());
      }
    }
    return null;
  }
}
