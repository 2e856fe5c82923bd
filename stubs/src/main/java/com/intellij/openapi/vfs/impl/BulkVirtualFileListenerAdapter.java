// Stand-in for the host IDE's API.
package com.intellij.openapi.vfs.impl;

import com.intellij.openapi.vfs.*;
import com.intellij.openapi.vfs.newvfs.events.*;
import org.jetbrains.annotations.NotNull;

/** Hands one file-system event to the matching method of a per-file listener. */
public class BulkVirtualFileListenerAdapter {
  public static void fireAfter(@NotNull VirtualFileListener listener, @NotNull VFileEvent event) {
    if (event instanceof VFileContentChangeEvent) {
      listener.contentsChanged(new VirtualFileEvent(event.getFile(), event.isFromRefresh()));
    }
    else if (event instanceof VFileCreateEvent) {
      listener.fileCreated(new VirtualFileEvent(event.getFile(), event.isFromRefresh()));
    }
    else if (event instanceof VFilePropertyChangeEvent) {
      listener.propertyChanged(new VirtualFilePropertyEvent(event.getFile(), ((VFilePropertyChangeEvent)event).getPropertyName()));
    }
  }
}
