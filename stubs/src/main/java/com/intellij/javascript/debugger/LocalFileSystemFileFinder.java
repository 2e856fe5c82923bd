// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.javascript.debugger;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Url;
import com.intellij.util.Urls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.List;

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
