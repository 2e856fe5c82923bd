// Stand-in for the host IDE's API.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public interface PsiFileSystemItem extends PsiNamedElement {
  VirtualFile getVirtualFile();

  @NotNull
  @Override
  String getName();
}
