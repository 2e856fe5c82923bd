// Stand-in for the host IDE's API.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public class VFileCreateEvent extends VFileEvent {
  public VFileCreateEvent(@NotNull VirtualFile file, boolean isFromRefresh) {
    super(file, isFromRefresh);
  }
}
