// Stand-in for the host IDE's API.
package com.intellij.psi.search;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;
import org.jetbrains.annotations.NotNull;

public class PackageScope {
  /** The files of the package, and with {@code includeSubpackages} of the packages below it. */
  @NotNull
  public static GlobalSearchScope packageScope(@NotNull PsiPackage aPackage, boolean includeSubpackages) {
    String name = aPackage.getQualifiedName();
    return new GlobalSearchScope() {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        PsiFile psiFile = PsiManager.getInstance(aPackage.getProject()).findFile(file);
        if (!(psiFile instanceof PsiClassOwner)) return false;
        String packageName = ((PsiClassOwner)psiFile).getPackageName();
        return packageName.equals(name) || includeSubpackages && (name.isEmpty() || packageName.startsWith(name + "."));
      }
    };
  }
}
