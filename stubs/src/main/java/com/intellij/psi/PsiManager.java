// Stand-in for the host IDE's API.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.file.PsiDirectoryImpl;
import org.jetbrains.annotations.*;

import java.util.*;

/** The project's PSI: the file trees built so far, by virtual file, and the folders. */
public class PsiManager {
  private final Project myProject;
  private final Map<VirtualFile, PsiFile> myFiles = new HashMap<>();
  private final Map<VirtualFile, PsiDirectory> myDirectories = new HashMap<>();

  public PsiManager(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static PsiManager getInstance(@NotNull Project project) {
    synchronized (project) {
      PsiManager manager = project.getService(PsiManager.class);
      if (manager == null) {
        manager = new PsiManager(project);
        project.registerService(PsiManager.class, manager);
      }
      return manager;
    }
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  /** Called by a file tree built for a virtual file: from then on it is that file's PSI. */
  public synchronized void cacheFile(@NotNull PsiFile file) {
    myFiles.put(file.getVirtualFile(), file);
  }

  @Nullable
  public synchronized PsiFile findFile(@NotNull VirtualFile file) {
    return myFiles.get(file);
  }

  @Nullable
  public synchronized PsiDirectory findDirectory(@NotNull VirtualFile file) {
    if (!file.isDirectory()) return null;
    return myDirectories.computeIfAbsent(file, f -> new PsiDirectoryImpl(this, f));
  }

  @NotNull
  public com.intellij.openapi.util.ModificationTracker getModificationTracker() {
    return com.intellij.psi.util.PsiModificationTracker.SERVICE.getInstance(myProject);
  }
}
