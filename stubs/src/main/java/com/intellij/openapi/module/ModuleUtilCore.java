// Stand-in for the host IDE's API.
package com.intellij.openapi.module;

import com.intellij.psi.*;
import org.jetbrains.annotations.*;

public class ModuleUtilCore {
  /** The module whose sources hold the element's file; none for library files. */
  @Nullable
  public static Module findModuleForPsiElement(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    if (file == null) return null;
    for (Module module : ModuleManager.getInstance(file.getProject()).getModules()) {
      if (module.getSourceFiles().contains(file)) return module;
    }
    return null;
  }
}
