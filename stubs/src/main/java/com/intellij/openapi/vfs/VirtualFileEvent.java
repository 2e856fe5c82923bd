// Stand-in for the host IDE's API.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;

public class VirtualFileEvent {
  private final VirtualFile myFile;
  private final boolean myFromRefresh;

  public VirtualFileEvent(@NotNull VirtualFile file, boolean isFromRefresh) {
    myFile = file;
    myFromRefresh = isFromRefresh;
  }

  @NotNull
  public VirtualFile getFile() {
    return myFile;
  }

  /**
   * The flag is passed in here, while the IDE's event derives it from a null requestor.
   */
  public boolean isFromRefresh() {
    return myFromRefresh;
  }
}
