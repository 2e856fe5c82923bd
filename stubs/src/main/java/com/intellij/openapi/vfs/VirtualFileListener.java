// Stand-in for the host IDE's API.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;

public interface VirtualFileListener {
  default void propertyChanged(@NotNull VirtualFilePropertyEvent event) {
  }

  default void contentsChanged(@NotNull VirtualFileEvent event) {
  }

  default void fileCreated(@NotNull VirtualFileEvent event) {
  }
}
