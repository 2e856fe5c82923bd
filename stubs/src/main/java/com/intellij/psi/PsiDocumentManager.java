// Stand-in for the host IDE's API.
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.*;

/** The document of a PSI file is the document of its virtual file. */
public class PsiDocumentManager {
  @NotNull
  public static PsiDocumentManager getInstance(@NotNull Project project) {
    return project.getService(PsiDocumentManager.class, PsiDocumentManager::new);
  }

  /** No changes are pending here: PSI edits and document edits are not kept apart. */
  public void doPostponedOperationsAndUnblockDocument(@NotNull Document document) {
  }

  /** No parser runs here, so the tree stays as it was built. */
  public void commitDocument(@NotNull Document document) {
  }

  @Nullable
  public Document getDocument(@NotNull PsiFile file) {
    VirtualFile virtualFile = file.getVirtualFile();
    return virtualFile == null ? null : FileDocumentManager.getInstance().getDocument(virtualFile);
  }
}
