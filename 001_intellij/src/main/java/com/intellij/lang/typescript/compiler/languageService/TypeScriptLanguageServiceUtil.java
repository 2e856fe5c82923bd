package com.intellij.lang.typescript.compiler.languageService;

import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterRef;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptLanguageServiceUtil {
  /**
   * Only open, real projects get a service and a tool window.
   */
  public static boolean checkProject(@Nullable Project project) {
    return project != null && !project.isDefault() && !project.isDisposed();
  }

  /**
   * The project's local Node.js interpreter; null when there is none.
   */
  @Nullable
  public static String getNodeInterpreterPath(@NotNull Project project) {
    NodeJsInterpreter interpreter = NodeJsInterpreterRef.createProjectRef().resolve(project);
    return interpreter instanceof NodeJsLocalInterpreter ? ((NodeJsLocalInterpreter)interpreter).getInterpreterSystemDependentPath() : null;
  }

  /**
   * The lib folder of the project's own TypeScript package, if it has one.
   */
  @Nullable
  public static VirtualFile findTypeScriptLibDirectory(@NotNull Project project) {
    VirtualFile lib = LocalFileSystem.getInstance().findFileByIoFile(new File(project.getBasePath(), "node_modules/typescript/lib"));
    return lib != null && lib.findChild("typescript.js") != null ? lib : null;
  }
}
