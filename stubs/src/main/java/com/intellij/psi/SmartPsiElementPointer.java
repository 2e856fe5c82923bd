// Stand-in for the host IDE's API.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.*;

public interface SmartPsiElementPointer<E extends PsiElement> {
  @Nullable
  E getElement();

  @Nullable
  PsiFile getContainingFile();

  @Nullable
  VirtualFile getVirtualFile();

  @NotNull
  Project getProject();
}
