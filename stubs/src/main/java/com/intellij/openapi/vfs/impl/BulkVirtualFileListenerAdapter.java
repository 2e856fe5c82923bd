// Stand-in for the host IDE's API: only what the plugins call.
package com.intellij.openapi.vfs.impl;

import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.openapi.vfs.VirtualFilePropertyEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent;
import org.jetbrains.annotations.NotNull;

/** Hands one file-system event to the matching method of a per-file listener. */
public class BulkVirtualFileListenerAdapter {
  public static void fireAfter(@NotNull VirtualFileListener listener, @NotNull VFileEvent event) {
    if (event instanceof VFileContentChangeEvent) {
      listener.contentsChanged(new VirtualFileEvent(event.getFile()));
    }
    else if (event instanceof VFileCreateEvent) {
      listener.fileCreated(new VirtualFileEvent(event.getFile()));
    }
    else if (event instanceof VFilePropertyChangeEvent) {
      listener.propertyChanged(new VirtualFilePropertyEvent(event.getFile(), ((VFilePropertyChangeEvent)event).getPropertyName()));
    }
  }
}
