// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The project's one content root is its folder. */
public class ProjectFileIndex {
  private final Project myProject;

  public ProjectFileIndex(@NotNull Project project) {
    myProject = project;
  }

  public static class SERVICE {
    @NotNull
    public static ProjectFileIndex getInstance(@NotNull Project project) {
      return project.getService(ProjectFileIndex.class, () -> new ProjectFileIndex(project));
    }
  }

  @Nullable
  public VirtualFile getContentRootForFile(@NotNull VirtualFile file, boolean honorExclusion) {
    VirtualFile root = LocalFileSystem.getInstance().findFileByPath(myProject.getBasePath());
    return root != null && VfsUtilCore.isAncestor(root, file, false) ? root : null;
  }
}
