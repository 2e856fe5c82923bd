// Stand-in for the host IDE's API.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.*;
import org.jetbrains.annotations.*;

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

  /**
   * Ignores honorExclusion; the IDE gives null for excluded files when it is true.
   */
  @Nullable
  public VirtualFile getContentRootForFile(@NotNull VirtualFile file, boolean honorExclusion) {
    VirtualFile root = LocalFileSystem.getInstance().findFileByPath(myProject.getBasePath());
    return root != null && VfsUtilCore.isAncestor(root, file, false) ? root : null;
  }
}
