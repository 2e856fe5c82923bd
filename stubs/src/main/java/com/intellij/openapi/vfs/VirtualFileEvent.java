// Stand-in for the host IDE's API.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;

public class VirtualFileEvent {
  private final VirtualFile myFile;

  public VirtualFileEvent(@NotNull VirtualFile file) {
    myFile = file;
  }

  @NotNull
  public VirtualFile getFile() {
    return myFile;
  }
}
