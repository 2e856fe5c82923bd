/*
 * Overrides compile to ignore the chosen files. It walks the project's base folder depth-first and
 * compiles each tsconfig.json it finds with the project's default service. The inherited
 * actionPerformed then waits for the futures and logs the errors.
 */
package com.intellij.lang.typescript.compiler.action;

import com.intellij.lang.javascript.service.JSLanguageServiceResultContainer;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerService;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Compiles every tsconfig.json project below the project folder (node_modules aside) with the
 * project's service; the errors go to the tool window as for the current file.
 */
public class TypeScriptCompileAllAction extends TypeScriptCompileCurrentAction {
  public TypeScriptCompileAllAction() {
    super("Compile All");
  }

  @NotNull
  @Override
  protected List<Future<JSLanguageServiceResultContainer>> compile(@NotNull Project project, @Nullable VirtualFile[] files) {
    List<Future<JSLanguageServiceResultContainer>> futures = new ArrayList<>();
    TypeScriptCompilerService service = TypeScriptCompilerService.getDefaultService(project);
    for (File config : findConfigs(new File(project.getBasePath()), new ArrayList<>())) {
      // One future per config file found, in the order the walk found them.
      futures.add(service.compileConfigProjectAndGetErrors(new TypeScriptConfig(config)));
    }
    return futures;
  }

  @NotNull
  private static List<File> findConfigs(@NotNull File dir, @NotNull List<File> result) {
    // listFiles returns null for a path that is not a readable directory, and such a folder adds
    // nothing.
    File[] children = dir.listFiles();
    if (children == null) return result;
    for (File child : children) {
      // node_modules folders are skipped at any depth; a single list is passed through the
      // recursion and filled in listing order.
      if (child.isDirectory() && !child.getName().equals("node_modules")) findConfigs(child, result);
      else if (child.getName().equals("tsconfig.json")) result.add(child);
    }
    return result;
  }
}
