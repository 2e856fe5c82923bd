// Stand-in for the host IDE's API.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

/** A change of the file system, delivered in batches to {@code VirtualFileManager.VFS_CHANGES}. */
public abstract class VFileEvent {
  private final VirtualFile myFile;
  private final boolean myFromRefresh;

  protected VFileEvent(@NotNull VirtualFile file, boolean isFromRefresh) {
    myFile = file;
    myFromRefresh = isFromRefresh;
  }

  @NotNull
  public VirtualFile getFile() {
    return myFile;
  }

  @NotNull
  public String getPath() {
    return myFile.getPath();
  }

  /** The change was found on disk by a refresh, not made through the IDE. */
  public boolean isFromRefresh() {
    return myFromRefresh;
  }
}
