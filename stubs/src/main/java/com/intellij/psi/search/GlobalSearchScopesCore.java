// Stand-in for the host IDE's API.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import org.jetbrains.annotations.NotNull;

public class GlobalSearchScopesCore {
  @NotNull
  public static GlobalSearchScope directoryScope(@NotNull PsiDirectory directory, boolean withSubdirectories) {
    return directoryScope(directory.getProject(), directory.getVirtualFile(), withSubdirectories);
  }

  /** The files in {@code directory}, and with {@code withSubdirectories} in the folders below it. */
  @NotNull
  public static GlobalSearchScope directoryScope(@NotNull Project project, @NotNull VirtualFile directory, boolean withSubdirectories) {
    return new GlobalSearchScope() {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        VirtualFile parent = file.getParent();
        if (!withSubdirectories) return directory.equals(parent);
        for (VirtualFile f = parent; f != null; f = f.getParent()) {
          if (f.equals(directory)) return true;
        }
        return false;
      }
    };
  }
}
