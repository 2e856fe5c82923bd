// Stand-in for the host IDE's API.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public interface PsiDirectory extends PsiFileSystemItem {
  @NotNull
  @Override
  VirtualFile getVirtualFile();

  @Override
  PsiDirectory getParent();
}
