// Stand-in for the host IDE's API.
package com.intellij.javascript.debugger;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.*;
import com.intellij.util.*;
import org.jetbrains.annotations.*;

import java.util.*;

/** Local file URLs are the files at their paths. */
public class LocalFileSystemFileFinder implements DebuggableFileFinder {
  @Nullable
  @Override
  public VirtualFile findFile(@NotNull Url url, @NotNull Project project) {
    return url.isInLocalFileSystem() ? LocalFileSystem.getInstance().findFileByPath(url.getPath()) : null;
  }

  @NotNull
  @Override
  public List<Url> getRemoteUrls(@NotNull VirtualFile file) {
    return Collections.singletonList(Urls.newLocalFileUrl(file.getPath()));
  }
}
