// Stand-in for the host IDE's API.
package com.intellij.javascript.nodejs.library;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.*;
import org.jetbrains.annotations.*;

/** The Node.js core modules library: the folder that the system property nodejs.core.library.dir names. */
public class NodeJsCoreLibraryManager {
  public static final String CORE_LIBRARY_DIR_PROPERTY = "nodejs.core.library.dir";
  private static final NodeJsCoreLibraryManager ourInstance = new NodeJsCoreLibraryManager();

  @NotNull
  public static NodeJsCoreLibraryManager getInstance(@NotNull Project project) {
    return ourInstance;
  }

  /** The core module's file {@code name + ".js"} in the library folder. */
  @Nullable
  public VirtualFile findCoreModuleFileByName(@NotNull String name) {
    String dir = System.getProperty(CORE_LIBRARY_DIR_PROPERTY);
    return dir == null ? null : LocalFileSystem.getInstance().findFileByPath(dir + "/" + name + ".js");
  }

  public boolean isCoreModuleLibraryFile(@Nullable VirtualFile file) {
    String dir = System.getProperty(CORE_LIBRARY_DIR_PROPERTY);
    VirtualFile root = dir == null ? null : LocalFileSystem.getInstance().findFileByPath(dir);
    if (root == null || file == null) return false;
    for (VirtualFile f = file.getParent(); f != null; f = f.getParent()) {
      if (f.equals(root)) return true;
    }
    return false;
  }
}
