// Stand-in for the host IDE's API.
package com.intellij.util.indexing;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentIterator;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.*;

import java.io.File;

public class FileBasedIndex {
  private static final FileBasedIndex ourInstance = new FileBasedIndex();

  @NotNull
  public static FileBasedIndex getInstance() {
    return ourInstance;
  }

  /** Walks the project folder, folders before their contents, until the iterator returns false. */
  public void iterateIndexableFiles(@NotNull ContentIterator processor, @NotNull Project project, @Nullable ProgressIndicator indicator) {
    // Ignores the indicator and walks every file under the base path; the platform visits only
    // indexable content.
    iterate(new VirtualFile(new File(project.getBasePath())), processor);
  }

  private static boolean iterate(VirtualFile file, ContentIterator processor) {
    if (!processor.processFile(file)) return false;
    if (file.isDirectory()) {
      for (VirtualFile child : file.getChildren()) {
        if (!iterate(child, processor)) return false;
      }
    }
    return true;
  }
}
