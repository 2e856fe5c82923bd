// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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
