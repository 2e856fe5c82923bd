// Stand-in for the host IDE's API.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiClassOwner extends PsiFile {
  @NotNull
  PsiClass[] getClasses();

  @NotNull
  String getPackageName();
}
