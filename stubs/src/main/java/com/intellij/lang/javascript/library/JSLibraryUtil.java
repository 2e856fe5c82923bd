// Stand-in for the host IDE's API.
package com.intellij.lang.javascript.library;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.Nullable;

/** Library code is what package managers put into node_modules or bower_components. */
public class JSLibraryUtil {
  private static boolean isLibraryRoot(VirtualFile folder) {
    return "node_modules".equals(folder.getName()) || "bower_components".equals(folder.getName());
  }

  public static boolean isProbableLibraryFile(@Nullable VirtualFile file) {
    return getLibraryFolder(file) != null;
  }

  /** The package folder right below node_modules or bower_components that holds {@code file}. */
  @Nullable
  public static VirtualFile getLibraryFolder(@Nullable VirtualFile file) {
    if (file == null) return null;
    VirtualFile found = null;
    for (VirtualFile f = file.getParent(); f != null && f.getParent() != null; f = f.getParent()) {
      if (isLibraryRoot(f.getParent())) found = f;
    }
    return found;
  }
}
