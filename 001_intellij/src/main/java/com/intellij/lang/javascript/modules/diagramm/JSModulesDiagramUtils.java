/*
 * Builds short display strings for diagram items: a file label that shows where the file lives,
 * and a tooltip that shows its full path.
 */
package com.intellij.lang.javascript.modules.diagramm;

import com.intellij.javascript.nodejs.library.NodeJsCoreLibraryManager;
import com.intellij.lang.javascript.library.JSLibraryUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSModulesDiagramUtils {
  /**
   * Node.js core files get a suffix. Files under a library folder are prefixed with the folder's
   * name, with /.../ when nested deeper, as lib/a.js versus lib/.../a.js. Files directly in the
   * project base directory show the bare name, and all others show the parent folder and name.
   */
  public static String getFileNamePart(@NotNull PsiFile file) {
    if (NodeJsCoreLibraryManager.getInstance(file.getProject()).isCoreModuleLibraryFile(file.getVirtualFile())) {
      return file.getName() + " (node.js)";
    }
    final VirtualFile libraryFolder = JSLibraryUtil.getLibraryFolder(file.getVirtualFile());
    if (libraryFolder != null) {
      if (libraryFolder.equals(file.getVirtualFile().getParent())) {
        return libraryFolder.getName() + "/" + file.getName();
      }
      return libraryFolder.getName() + "/.../" + file.getName();
    }
    if (file.getProject().getBaseDir().equals(file.getVirtualFile().getParent())) {
      return file.getName();
    }
    return file.getVirtualFile().getParent().getName() + "/" + file.getName();
  }


  /**
   * Member items show their name and the containing file's path, and file items show just the
   * path. An item whose element is gone falls back to its name.
   */
  @Nullable
  public static String getJSStructuralItemTooltip(JSStructuralDiagramItem element) {
    final PsiElement psiElement = element.getElementPointer().getElement();
    if (psiElement != null && psiElement.isValid()) {
      if (!element.isFile()) {
        return element.getName() + " (" + psiElement.getContainingFile().getVirtualFile().getPath() + ")";
      }
      else {
        return psiElement.getContainingFile().getVirtualFile().getPath();
      }
    }
    return element.getName();
  }
}
