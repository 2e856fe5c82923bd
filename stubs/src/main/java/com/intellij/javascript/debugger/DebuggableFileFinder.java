// Stand-in for the host IDE's API.
package com.intellij.javascript.debugger;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Url;
import org.jetbrains.annotations.*;

import java.util.List;

/** Maps the URLs a VM reports to files and files to the URLs the VM knows them by. */
public interface DebuggableFileFinder {
  @Nullable
  VirtualFile findFile(@NotNull Url url, @NotNull Project project);

  @NotNull
  List<Url> getRemoteUrls(@NotNull VirtualFile file);
}
