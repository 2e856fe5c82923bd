// Stand-in for the host IDE's API.
package com.intellij.psi.impl.include;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

/** Files that a file includes by its include providers; no include provider is installed here. */
public class FileIncludeManager {
  private static final FileIncludeManager ourInstance = new FileIncludeManager();

  @NotNull
  public static FileIncludeManager getManager(@NotNull Project project) {
    return ourInstance;
  }

  @NotNull
  public VirtualFile[] getIncludedFiles(@NotNull VirtualFile file, boolean compileTimeOnly) {
    return new VirtualFile[0];
  }
}
